/*
 * Shows a Bluetooth device picker for printing from AHoaDonDetail. Bonded devices fill one list,
 * and a scan fills a second list with unbonded devices that printReceiver reports during
 * discovery. showdialog_in builds the views once and calls createPrinter first, because
 * createPrinter makes both list adapters, registers printReceiver and caches the adapter and
 * bonded set that show_List_Devices reads. Clicking a row cuts the address from the row text and
 * passes it to connect, which hands it to the shared GlobalVariable.zenrato printer. On success
 * connect sets GlobalVariable.CONNECT_BLUETOOTH and, three seconds later, closes the dialog and
 * calls one of the activity's four print methods.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.zenrato.bt.ZenratoPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Dialog that lists paired and newly discovered Bluetooth devices. Picking one connects the shared
 * ZenratoPrinter and then prints from AHoaDonDetail.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class Dialog2Button  implements View.OnClickListener{

	// Built on the first showdialog_in call and reused by later calls.
	private Dialog dialog_2button;
	private Button id_bnt_2button_khong;
	private TextView id_tv_2button_tieude;
	// Owning activity: it supplies context and resources, registers printReceiver, receives the
	// result and provides the print methods run after connecting.
	private AHoaDonDetail mAmain;
	// Key under which the chosen address is put on the activity's result intent.
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	// Standard Bluetooth Serial Port Profile UUID, used to open an RFCOMM socket to each unbonded
	// device found during discovery.
	private static final UUID UUID_RFCOMM_GENERIC = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	// Null when the device has no Bluetooth; the scan button then does nothing.
	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	// Rows in both adapters are the device name, a newline, then the address; the click listener
	// and the disconnect branch rely on that format.
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	private InputStream mBTInputStream = null;
	private OutputStream mBTOutputStream = null;
	private BluetoothSocket mBTSocket = null;
	// Bonded devices cached once in createPrinter; later shows reuse this set, so devices bonded
	// after that are not listed.
	private Set<BluetoothDevice> pairedDevices;
	private TextView title_paired_devices, title_new_devices;
	// Address of the last clicked row, read by connect.
	private String address = "";
	private Button scanButton;

	public Dialog2Button(AHoaDonDetail aMain) {
		mAmain = aMain;
	}

	@SuppressWarnings("deprecation")
	public void showdialog_in(LayoutInflater factory) {
		if (dialog_2button == null) {
			dialog_2button = new Dialog(mAmain,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			View deleteDialogView = factory.inflate(R.layout.dialog_in, null);
			dialog_2button.setContentView(deleteDialogView);
			dialog_2button.setCanceledOnTouchOutside(true);
			id_tv_2button_tieude = dialog_2button
					.findViewById(R.id.id_tv_2button_tieude);
			id_tv_2button_tieude.setText(mAmain.getResources().getString(
					R.string.thietbiin));
			id_bnt_2button_khong = dialog_2button
					.findViewById(R.id.id_btn_2button_khongco);
			id_bnt_2button_khong.setOnClickListener(this);
            // Must run before the ListViews get their adapters, since it creates both of them; it
            // also fills mBtAdapter and pairedDevices used further down.
            createPrinter();
			ListView pairedListView = dialog_2button.findViewById(R.id.paired_devices);
			pairedListView.setAdapter(mPairedDevicesArrayAdapter);
			pairedListView.setOnItemClickListener(mDeviceClickListener);

			ListView newDevicesListView = dialog_2button.findViewById(R.id.new_devices);
			newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
			newDevicesListView.setOnItemClickListener(mDeviceClickListener);


			title_paired_devices = dialog_2button.findViewById(R.id.title_paired_devices);
			title_new_devices = dialog_2button.findViewById(R.id.title_new_devices);
			this.title_new_devices.setText(R.string.timthaythietbi);
			scanButton = dialog_2button.findViewById(R.id.button_scan);
			scanButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onClick(View v) {
					// Without an adapter there is nothing to scan.
					if (mBtAdapter == null) {
						return;
					} else {
						if (!mBtAdapter.isEnabled()) {
							CommonHelper.showToast(mAmain, mAmain.getResources()
                                    .getText(R.string.chuabatblu).toString());
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							// Asks the system to turn Bluetooth on; the result goes to the
							// activity under request code 304, and no scan starts until the button
							// is pressed again.
							mAmain.startActivityForResult(enableBtIntent, 304);
						} else {
							title_new_devices.setText(R.string.dangtim);
							// The button stays disabled and grey until printReceiver reports a
							// found device or the end of a discovery that found none.
							scanButton.setEnabled(false);
							scanButton
									.setBackgroundResource(R.drawable.bnt_xam);
							mNewDevicesArrayAdapter.clear();
							doDiscovery();
						}
					}
				}
			});
		}
		// Overrides the true set during creation, so a tap outside the dialog no longer closes it.
		dialog_2button.setCanceledOnTouchOutside(false);
		// Replaced on every show; dismissal unregisters printReceiver, which createPrinter
		// registered.
		dialog_2button.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mAmain!=null&&printReceiver!=null){
					mAmain.unregisterReceiver(printReceiver);
				}
			}
		});
		// Refreshed on each show, but from the bonded set cached at first creation.
		show_List_Devices();
		dialog_2button.show();
		WindowManager wm = (WindowManager) factory.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Width is 7/8 of the display, dividing first: a 1080-pixel width gives 1080 / 8 = 135,
		// then 135 * 7 = 945.
		int chieurong = (display.getWidth() / 8) * 7;
		dialog_2button.getWindow().setLayout(chieurong,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// Only the no-device button is handled, and it just closes the dialog.
		switch (v.getId()) {
		case R.id.id_btn_2button_khongco:
			dialog_2button.dismiss();
			break;
		}

	}

	// Rebuilds the paired list from pairedDevices, clearing it first so repeated shows do not
	// duplicate rows; with no bonded devices it empties the list and shows a toast suggesting a
	// scan.
	private void show_List_Devices() {

		if (pairedDevices.size() > 0) {
			title_paired_devices.setText(R.string.timthayghepdoi);
			title_paired_devices.setVisibility(View.VISIBLE);
			title_new_devices.setVisibility(View.VISIBLE);
			mPairedDevicesArrayAdapter.clear();
			for (BluetoothDevice device : pairedDevices) {
				mPairedDevicesArrayAdapter.add(device.getName() + "\n"
						+ device.getAddress());
			}
		} else {
			mPairedDevicesArrayAdapter.clear();
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
			CommonHelper.showToast_short(mAmain, mAmain.getString(R.string.invoice_chonmayin_scan));
		}
	}




	// Cancels a running discovery before starting a new one; found devices and the end of the scan
	// arrive through printReceiver.
	private void doDiscovery() {
		if (mBtAdapter.isDiscovering())
			mBtAdapter.cancelDiscovery();

		mBtAdapter.startDiscovery();
	}

	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Discovery is stopped before connecting, because an ongoing scan slows Bluetooth
			// connections.
			mBtAdapter.cancelDiscovery();

			String info = ((TextView) v).getText().toString();
			// A Bluetooth address is 17 characters, so the tail of the row is the address: for the
			// row Printer, newline, AA:BB:CC:DD:EE:FF, the substring starts at the length minus 17
			// and yields AA:BB:CC:DD:EE:FF.
			address = info.substring(info.length() - 17);
			Log.e("address", "" + address.toString());

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			// Replaces the RESULT_CANCELED that createPrinter set as the default.
			mAmain.setResult(mAmain.RESULT_OK, intent);
			connect();
		}
	};

	// Handles discovery results and Bluetooth link events; registered in createPrinter for four
	// actions and unregistered when the dialog is dismissed.
	public final BroadcastReceiver printReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Null for ACTION_DISCOVERY_FINISHED; only the device branches read it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Bonded devices are skipped because the paired list already shows them.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {


                    try {
                        // Each found device replaces the socket and streams, and the last ones are
                        // closed first. resetConnection closes them before the printer connects.
                        resetConnection();
                        mBTSocket = device.createRfcommSocketToServiceRecord(UUID_RFCOMM_GENERIC);
                        mBTOutputStream = mBTSocket.getOutputStream();
                        mBTInputStream = mBTSocket.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each found device is added; the list is cleared when a scan starts.
                    mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                    // Once any device is found, the title changes to the found text and the scan
                    // button is usable again, even while discovery continues.
                    title_new_devices.setText(mAmain.getResources().getText(R.string.found).toString());
                    scanButton.setEnabled(true);
                    scanButton.setBackgroundResource(R.drawable.bnt_bg_main_login);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Only an empty result changes the title and re-enables the button here; otherwise
                // the ACTION_FOUND branch already did so.
                if (mNewDevicesArrayAdapter.getCount() == 0) {
                    mNewDevicesArrayAdapter.clear();
                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                    title_new_devices.setText(
                            mAmain.getResources().getText(R.string.none_found).toString());
                    scanButton.setEnabled(true);
                    scanButton.setBackgroundResource(R.drawable.bnt_bg_main_login);

                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                // A pending disconnect is treated as no longer connected.
                GlobalVariable.CONNECT_BLUETOOTH = false;

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                try {
                    // Rebuilds the row text in the same name, newline, address form to remove it;
                    // a device not in the list leaves the adapter unchanged, and any exception is
                    // ignored.
                    mNewDevicesArrayAdapter.remove(device.getName() + "\n"+ device.getAddress());
                    mNewDevicesArrayAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                GlobalVariable.CONNECT_BLUETOOTH = false;

            }
        }
    };
	// Creates the shared printer only if none exists yet and hands it the activity's handler; each
	// call makes fresh list adapters, sets RESULT_CANCELED as the default result and registers
	// printReceiver for the four actions it handles.
	private void createPrinter() {

		if (GlobalVariable.zenrato == null) {
			GlobalVariable.zenrato = new ZenratoPrinter();
			GlobalVariable.zenrato.setHandle(mAmain.acthandler);
		}

		mAmain.setResult(mAmain.RESULT_CANCELED);
		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(mAmain, R.layout.dialog_in_devide_tenthietbi);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(mAmain, R.layout.dialog_in_devide_tenthietbi);
		mAmain.registerReceiver(printReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		mAmain.registerReceiver(printReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		mAmain.registerReceiver(printReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
		mAmain.registerReceiver(printReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

		// The adapter and the bonded set are fetched only once, on the first call. A device with no
		// adapter has no bonded devices.
		if (mBtAdapter == null) {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			pairedDevices = mBtAdapter != null ? mBtAdapter.getBondedDevices() : new HashSet<BluetoothDevice>();
		}
	}
	
	// Closes the input stream, the output stream and then the socket, ignoring close errors and
	// nulling each field, so calling it when nothing is open does nothing.
	private void resetConnection() {
		if (mBTInputStream != null) {
			try {
				mBTInputStream.close();
			} catch (Exception e) {
			}
			mBTInputStream = null;
		}
		if (mBTOutputStream != null) {
			try {
				mBTOutputStream.close();
			} catch (Exception e) {
			}
			mBTOutputStream = null;
		}
		if (mBTSocket != null) {
			try {
				mBTSocket.close();
			} catch (Exception e) {
			}
			mBTSocket = null;
		}
	}
	// Sockets opened during discovery are released before ZenratoPrinter opens its own connection.
	// Only a return of 1 leads to printing. -6 also sets CONNECT_BLUETOOTH true but prints
	// nothing.
	private void connect() {
		resetConnection();
		// The return code from the shared printer decides what follows; the branches below handle
		// 1, -2, -5, -6 and -8.
		int reVal = GlobalVariable.zenrato.BTConnection(address, false);
		if (reVal == 1) {
			GlobalVariable.CONNECT_BLUETOOTH = true;

			// Handler bound to the thread running connect, which is the UI thread when the call
			// comes from a list click, so the delayed work can touch the dialog.
			Handler handler=new Handler();
			Runnable run_delay_3s= new Runnable() {
				@Override
				public void run() {
					dialog_2button.dismiss();
					// printEn picks the ENG variants and isThongBao picks in_thong_bao over
					// in_hoa_don, giving four possible print calls.
					if (mAmain.printEn) {
                        if (mAmain.isThongBao)
                            mAmain.in_thong_bao_ENG();
                        else
                            mAmain.in_hoa_don_ENG();
                    } else {
                        if (mAmain.isThongBao)
                            mAmain.in_thong_bao();
                        else
                            mAmain.in_hoa_don();
                    }

				}
			};
			handler.postDelayed(run_delay_3s, 3000);

		} else if (reVal == -2) {
			Toast t = Toast.makeText(mAmain,mAmain.getResources().getString(R.string.ketnoi2), Toast.LENGTH_SHORT);
			GlobalVariable.CONNECT_BLUETOOTH = false;
			t.show();
		} else if (reVal == -5) {
			Toast t = Toast.makeText(mAmain,mAmain.getResources().getString(R.string.ketnoi3), Toast.LENGTH_SHORT);
			t.show();
			GlobalVariable.CONNECT_BLUETOOTH = false;
			Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			mAmain.startActivity(settingsIntent);
		} else if (reVal == -6) {
			Toast t = Toast.makeText(mAmain,  mAmain.getResources().getString(R.string.ketnoi4), Toast.LENGTH_SHORT);
			t.show();
			GlobalVariable.CONNECT_BLUETOOTH = true;

		} else if (reVal == -8) {
			GlobalVariable.CONNECT_BLUETOOTH = false;
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mAmain.startActivityForResult(enableBtIntent, 304);
			CommonHelper.showToast(mAmain,mAmain.getResources().getText(R.string.chuabatblu).toString());

		} else {
			Toast t = Toast.makeText(mAmain,"Error!!!", Toast.LENGTH_SHORT);
			t.show();
		}
	}
}
