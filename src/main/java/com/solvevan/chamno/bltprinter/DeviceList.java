/*
 * Activity that lets the user pick a Bluetooth device for the printer. onCreate fills the bonded
 * list at once and registers one receiver for both discovery events. The scan button starts
 * discovery, and each found device that is not yet bonded goes into the second list; the end of
 * the scan restores the title. A row tap stops discovery and finishes with the address cut from
 * the row text, and onDestroy stops discovery and unregisters the receiver.
 */
package com.solvevan.chamno.bltprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.R;

import java.util.Set;

/**
 * Lists the bonded Bluetooth devices, and the devices found by a scan, as "name\naddress" rows.
 * Tapping a row returns its MAC address under EXTRA_DEVICE_ADDRESS with RESULT_OK; backing out
 * leaves RESULT_CANCELED.
 */
public class DeviceList extends Activity {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private TextView mTitleNewDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);
		// Set first, so that any exit other than a row tap reports a cancellation.
		setResult(Activity.RESULT_CANCELED);

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button stays hidden after this, so the list is scanned at most once per
				// opening of the screen.
				v.setVisibility(View.GONE);
				doDiscovery();
			}
		});

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedListView = findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		ListView newDevicesListView = findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		mTitleNewDevices = findViewById(R.id.title_new_devices);

		// The same receiver is registered for two filters; onReceive tells the actions apart, and
		// the single unregisterReceiver in onDestroy removes both.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		// "None paired" goes into the title, not the list, so every row holds an address.
		TextView titlePairedDevices = findViewById(R.id.title_paired_devices);
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			titlePairedDevices.setText(R.string.none_paired);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a scan still running when the screen closes, since discovery runs in the adapter,
		// not in the activity.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	private void doDiscovery() {
		setTitle(R.string.scanning);
		mTitleNewDevices.setVisibility(View.VISIBLE);
		if (mBtAdapter.isDiscovering())
			mBtAdapter.cancelDiscovery();
		mBtAdapter.startDiscovery();
	}

	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// An ongoing inquiry slows the connection down.
			mBtAdapter.cancelDiscovery();

			// A MAC address is the last 17 characters of the row.
			String info = ((TextView) v).getText().toString();
			// Works whatever the name, even a null one that prints as "null", because the address
			// always ends the row.
			String address = info.substring(info.length() - 17);

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	// Adds each found device that is not bonded yet (bonded ones are in the first list).
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle(R.string.select_device);
				// When the scan ends with no new device, the section title says none were found
				// and the list stays empty.
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					mTitleNewDevices.setText(R.string.none_found);
				}
			}
		}
	};
}
