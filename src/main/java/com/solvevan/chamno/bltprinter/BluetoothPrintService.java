/*
 * Manages a single outgoing Bluetooth serial connection and feeds print data to it from a
 * background thread. connect() replaces any running PrintThread and marks the state as connecting.
 * The thread opens the socket, reports through connected() or failed(), then drains its queue,
 * while write() only enqueues. Every state change happens under the service's lock, and a thread
 * first checks that it is still the current mPrintThread, so a replaced or cancelled thread
 * changes no state.
 */
package com.solvevan.chamno.bltprinter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps one RFCOMM connection to the Bluetooth printer and sends it the print bytes. The printer
 * is the server, so nothing is listened for here: start() only marks the service as ready.
 * Messages use AParent's protocol only (MESSAGE_DEVICE_NAME when connected, MESSAGE_TOAST with a
 * string resource id on failure or loss). No state-change message is sent, because AHoaDonDetail
 * hands in its own handler, which reads what=1 with arg1=3 as a connected BabyPrinter.
 */
public class BluetoothPrintService {
	private static final String TAG = "BluetoothPrintService";
	// Serial Port Profile UUID
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// States: 0 none, 1 listen (ready to connect), 2 connecting, 3 connected
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private int mState;
	private PrintThread mPrintThread;

	public BluetoothPrintService(Handler handler) {
		mHandler = handler;
		mState = STATE_NONE;
	}

	public synchronized int getState() {
		return mState;
	}

	public synchronized void start() {
		cancelThread();
		mState = STATE_LISTEN;
	}

	public synchronized void stop() {
		cancelThread();
		mState = STATE_NONE;
	}

	/**
	 * Drops any current connection and connects to the device on a new thread. It works from any
	 * state, including 0 (AHoaDonDetail never calls start()).
	 */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		cancelThread();
		// The old thread is cancelled first; any late report from it is ignored by the identity
		// check in connected and failed.
		mPrintThread = new PrintThread(device, secure);
		mState = STATE_CONNECTING;
		mPrintThread.start();
	}

	/**
	 * Queues the bytes for the printer. They are sent in call order on the connection's thread, so
	 * the UI thread never blocks. Without a connection the bytes are dropped.
	 */
	public void write(byte[] out) {
		PrintThread t;
		synchronized (this) {
			if (mState != STATE_CONNECTED)
				return;
			// The thread is read under the lock but the bytes are queued outside it; the queue is
			// thread-safe and unbounded, so add never blocks.
			t = mPrintThread;
		}
		t.mmQueue.add(out);
	}

	private void cancelThread() {
		if (mPrintThread != null) {
			mPrintThread.cancel();
			mPrintThread = null;
		}
	}

	// Called by the thread once its socket is connected; false if it was cancelled meanwhile.
	private synchronized boolean connected(PrintThread t, BluetoothDevice device) {
		if (mPrintThread != t)
			return false;
		mState = STATE_CONNECTED;
		Message msg = mHandler.obtainMessage(AParent.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(AParent.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		return true;
	}

	// Connection failed or lost: back to state 1 and tell the user. Ignored for a cancelled thread.
	private synchronized void failed(PrintThread t, int resId) {
		if (mPrintThread != t)
			return;
		// cancelThread also closes the failing thread's socket, so after a loss write drops bytes
		// until connect is called again.
		cancelThread();
		mState = STATE_LISTEN;
		Message msg = mHandler.obtainMessage(AParent.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putInt(AParent.TOAST, resId);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Opens the socket, connects, then writes the queued byte arrays one after another until it is
	 * cancelled or a write fails.
	 */
	private class PrintThread extends Thread {
		private final BluetoothDevice mmDevice;
		private final boolean mmSecure;
		private final LinkedBlockingQueue<byte[]> mmQueue = new LinkedBlockingQueue<byte[]>();
		private volatile BluetoothSocket mmSocket;

		PrintThread(BluetoothDevice device, boolean secure) {
			mmDevice = device;
			mmSecure = secure;
		}

		@Override
		public void run() {
			OutputStream out;
			try {
				mmSocket = mmSecure ? mmDevice.createRfcommSocketToServiceRecord(SPP_UUID)
						: mmDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
				// connect() blocks; cancel() closing the socket from another thread makes it
				// throw, and failed then returns at once because this thread is no longer current.
				mmSocket.connect();
				out = mmSocket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "connect failed", e);
				failed(this, R.string.bluetooth_connect_fail);
				return;
			}
			// Cancelled between connecting and reporting: the fresh socket is closed here instead
			// of being left open.
			if (!connected(this, mmDevice)) {
				cancel();
				return;
			}
			try {
				while (true) {
					// take() waits for the next queued array, and interrupt() from cancel ends the
					// wait with InterruptedException, the quiet way out.
					out.write(mmQueue.take());
					out.flush();
				}
			} catch (IOException e) {
				Log.e(TAG, "connection lost", e);
				failed(this, R.string.bluetooth_connect_dis);
			} catch (InterruptedException e) {
				// cancelled
			}
		}

		void cancel() {
			interrupt();
			try {
				if (mmSocket != null)
					mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
