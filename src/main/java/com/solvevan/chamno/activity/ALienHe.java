/*
 * Contact screen with buttons to email, to phone, and to open a user manual in AViewDocument. It
 * also has two radio pairs that store the print-language and print-logo settings in
 * ShareReferenceConfig. Stored settings are read in onCreate before initComponent, so the radios
 * start in their saved state. Any change writes both settings back.
 */
package com.solvevan.chamno.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.ShareReferenceConfig;

/**
 * Class liên hệ
 */
public class ALienHe extends AParent implements CompoundButton.OnCheckedChangeListener {
	private Button id_btn_email, id_btn_goi_dien, id_btn_hdsd;
	private TextView id_tv_mobile, id_tv_email;
	private RadioButton id_rad_print_EN, id_rad_print_VN, id_rad_print_Logo, id_rad_print_no_Logo;
	private String phone, email;
	/**
	 * Both settings stay false when ShareReferenceConfig returns no instance.
	 */
	private boolean printEn = false;
	private boolean printLogo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lienhe);
		if (ShareReferenceConfig.getConfigInstance(getApplicationContext()) != null) {
			printEn = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintEN();
			printLogo = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintLogo();
		}
		// Radios are checked in initComponent before addListener attaches listeners, so setting
		// the initial state writes nothing back.
		initComponent();
		addListener();
		initCommonView(this);
	}

	@Override
	protected void initComponent() {
		id_btn_email = findViewById(R.id.id_btn_email);
		id_btn_goi_dien = findViewById(R.id.id_btn_goi_dien);
		id_tv_mobile = findViewById(R.id.id_tv_mobile);
		id_tv_email = findViewById(R.id.id_tv_email);
		id_btn_hdsd = findViewById(R.id.id_btn_hdsd);
		id_rad_print_EN = findViewById(R.id.id_rad_print_EN);
		id_rad_print_VN = findViewById(R.id.id_rad_print_VN);
		id_rad_print_Logo = findViewById(R.id.id_rad_print_Logo);
		id_rad_print_no_Logo = findViewById(R.id.id_rad_print_no_Logo);

		if (printEn)
			id_rad_print_EN.setChecked(true);
		else
			id_rad_print_VN.setChecked(true);

		if (printLogo)
			id_rad_print_Logo.setChecked(true);
		else
			id_rad_print_no_Logo.setChecked(true);

		// The phone number and email address are taken from the layout's text views, not from
		// code.
		phone = id_tv_mobile.getText().toString();
		email = id_tv_email.getText().toString();
	}

	@Override
	protected void addListener() {
		id_btn_email.setOnClickListener(this);
		id_btn_goi_dien.setOnClickListener(this);
		id_btn_hdsd.setOnClickListener(this);
		// Only the EN and Logo radios have listeners; onCheckedChanged reads their current state
		// instead of its arguments.
		id_rad_print_EN.setOnCheckedChangeListener(this);
		id_rad_print_Logo.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_email:
			sendEmail();
			break;
		case R.id.id_btn_goi_dien:
			// isPhone needs a non-null line number and a phone type other than PHONE_TYPE_NONE.
			if (isPhone()) {
				// A blank phone number does nothing, with no warning.
				if (CommonHelper.checkValidString(phone)) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			} else
				CommonHelper.showWarning(this, getString(R.string.can_not_do_task));
			break;
		case R.id.id_btn_hdsd:
			// The manual's address is passed to AViewDocument under the "URL" extra.
			Intent intent = new Intent(this, AViewDocument.class);
			intent.putExtra("URL", "http://manual.example/eoffice/huongdan/HDSD_Cham_No.pdf");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void sendEmail() {
		// define mail
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type restricts the chooser to email-capable apps.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		i.putExtra(Intent.EXTRA_SUBJECT, "[APPTEAM]ChamNo-Android");
		i.putExtra(Intent.EXTRA_TEXT, "");
		// Without any matching app, createChooser's launch throws ActivityNotFoundException, which
		// shows a warning instead.
		try {
			startActivity(Intent.createChooser(i, getString(R.string.gui_email)));
		} catch (ActivityNotFoundException ex) {
			CommonHelper.showWarning(this, getString(R.string.no_email_app));
		}
	}

	private boolean isPhone() {
		return ((TelephonyManager) this.getSystemService(android.content.Context.TELEPHONY_SERVICE))
				.getLine1Number() != null
				&& ((TelephonyManager) this.getSystemService(android.content.Context.TELEPHONY_SERVICE))
						.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both settings are rewritten on every change, one from each radio's state.
		if (id_rad_print_EN.isChecked()) {
			ShareReferenceConfig.getConfigInstance(getApplicationContext()).setPrintEN(true);
		} else {
			ShareReferenceConfig.getConfigInstance(getApplicationContext()).setPrintEN(false);
		}
		
		if (id_rad_print_Logo.isChecked()) {
			ShareReferenceConfig.getConfigInstance(getApplicationContext()).setPrintLogo(true);
		} else {
			ShareReferenceConfig.getConfigInstance(getApplicationContext()).setPrintLogo(false);
		}
	}
}
