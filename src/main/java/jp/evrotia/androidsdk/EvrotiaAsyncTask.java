/*
 * Base background task: doInBackground checks doBefore, sends the api's GET with retries, and
 * hands the body to doAfter. It returns true on the first success, or false on cancellation,
 * refusal or exhaustion, and keeps the api until a subclass releases it.
 */
package jp.evrotia.androidsdk;

import android.os.AsyncTask;
import android.util.Log;

public abstract class EvrotiaAsyncTask extends AsyncTask {

	/** EvrotiaAPI拡張クラス */
	protected EvrotiaApi _api;

	/**
	 * コンストラクタ。
	 * @param api EvrotiaAPI拡張クラス
	 */
	protected EvrotiaAsyncTask(EvrotiaApi api) {
		this._api = api;
	}

	/**
	 * ネットワーク処理の後処理が必要な場合に使用します。
	 * @param param 非同期処理の結果文字列(パーサ済み)
	 * @return 非同期処理の結果文字列(パーサ済み)
	 */
	protected String doAfter(String param) {
		return param;
	}

	/**
	 * 非同期処理の前処理が必要な場合に使用します。
	 * @return 処理を実行する場合はtrue,それ以外false
	 */
	protected boolean doBefore() {
		return true;
	}

	protected Boolean doInBackground(Void... values) {

		try {

			if (isCancelled() || !doBefore()) {
				return false;
			}

			String response = null;
			final int retryCnt = EvrotiaUtil.getRetryCnt(_api.getProp());
			final long retryInterval = EvrotiaUtil.getRetryInterval(_api.getProp());

			// With the default count of 3, i runs 3, 2, 1, 0, giving up to four attempts, each
			// failure followed by the retry interval sleep; an exception thrown by doAfter also
			// counts as a failure.
			for (int i = retryCnt; i >= 0 && !isCancelled(); i--) {

				try {
					response = EvrotiaUtil.doRequestRetry(_api);
					doAfter(response);
					return true;
				} catch (Exception ignore) {
					Log
							.e("EVROTIA", "retry=("
									+ (retryCnt - i) + "/" + retryCnt + ")", ignore);
					if (!isCancelled()) {
						try {
							Thread.sleep(retryInterval);
						} catch (InterruptedException ignorex) {
						}
					}
				}
			}

		} catch (Exception ignore) {
			Log.e("EVROTIA", "background Error", ignore);
		}
		return false;
	}

	@Override
	protected Object doInBackground(Object... values) {
		// The raw AsyncTask entry point gets the array as passed; executeTask passes a Void[], so
		// this cast succeeds.
		return doInBackground((Void[]) values);
	}
}
