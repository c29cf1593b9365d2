/*
 * Writes queued objects to the database one at a time in the background. addObjToQueue appends to
 * a static queue and, when no write is running, startProcessing launches an AsyncTask for the
 * head. That task's onPostExecute removes the object and calls startProcessing again, so writes
 * follow arrival order. When the queue is empty, the isUpdating flag returns to false.
 */
package com.solvevan.chamno.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.ParentObject;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Xu ly lan luot cac doi tuong trong hang doi, ghi vao DB o background.
 */
public class ContactQuickDBInBackground {
	/**
	 * Static, so the queue and busy flag outlive cancel() and are shared with any instance created
	 * afterwards.
	 */
	private static Queue<ParentObject> queueUpdateObjs = new LinkedList<ParentObject>();
	private static ContactQuickDBInBackground contactQuickDBInBackground = null;
	private static boolean isUpdating = false;

	public static synchronized ContactQuickDBInBackground instance() {
		if (contactQuickDBInBackground == null) {
			contactQuickDBInBackground = new ContactQuickDBInBackground();
		}
		return contactQuickDBInBackground;
	}

	public void cancel() {
		queueUpdateObjs.clear();
		contactQuickDBInBackground = null;
		System.gc();
	}

	public void clearAll() {
		queueUpdateObjs.clear();
		System.gc();
	}

	public void addObjToQueue(ParentObject po) {
		queueUpdateObjs.add(po);
		if (!isUpdating) {
			startProcessing();
		}
	}

	private void startProcessing() {
		if (!queueUpdateObjs.isEmpty()) {
			if (!isUpdating) {
				isUpdating = true;
			}
			Log.d("Process DB", "upDate");
			// element() only peeks, so the head stays queued until onPostExecute removes it and
			// later additions keep waiting.
			ParentObject obj = queueUpdateObjs.element();
			if (obj != null) {
				new AsyntaskUpdateSTT(obj).execute();
			}
		} else {
			isUpdating = false;
			Log.d("Process DB", "queueUpdateObjs.isEmpty()");
		}
	}

	class AsyntaskUpdateSTT extends AsyncTask<Void, Void, Void> {
		Context context;
		ParentObject obj;

		public AsyntaskUpdateSTT(ParentObject obj) {
			super();
			this.obj = obj;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Only a Kh_HangObj with the update type and a non-null context reaches the DAO; a
				// query type of 0 is skipped.
				if (obj != null && obj.getTypeQuery() != 0
						&& obj.getContext() != null) {
					if (obj instanceof Kh_HangObj) {
						if (obj.getTypeQuery() == GlobalVariable.CONTACT_QUICK_ADD) {

						} else if (obj.getTypeQuery() == GlobalVariable.CONTACT_QUICK_DELETE) {

						} else if (obj.getTypeQuery() == GlobalVariable.CONTACT_QUICK_UPDATE) {
							Kh_HangDao codao = new Kh_HangDao(obj.getContext());
							codao.updateOneRecordById(obj.getContext(),
									(Kh_HangObj) obj);
						}
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs whether or not the write threw, so a failed object is dropped rather than
			// retried. If cancel() emptied the queue meanwhile, remove finds nothing and the next
			// call resets isUpdating.
			queueUpdateObjs.remove(obj);
			System.gc();
			startProcessing();
			super.onPostExecute(result);
		}
	}
}
