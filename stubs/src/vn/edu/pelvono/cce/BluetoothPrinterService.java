package vn.edu.pelvono.cce;

/**
 * Stand-in for BluetoothPrinterService, the printer connection BabyPrinter writes to (outside code
 * that BabyPrinter calls but that is not here). Only write is called, and nothing ever creates
 * one, so this holds no connection and drops the bytes.
 */
public class BluetoothPrinterService {

	public void write(byte[] out) {
	}
}
