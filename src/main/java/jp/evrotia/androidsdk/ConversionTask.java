/*
 * Runs the conversion request on the shared retry loop, and on success sets the static sent flag
 * so later sendConversion calls on any client return early.
 */
package jp.evrotia.androidsdk;

import android.util.Log;

/**
 * 成果タスク
 */
final class ConversionTask extends EvrotiaAsyncTask {

	ConversionTask(EvrotiaClient client, EvrotiaApi api) {
		super(api);
	}
	
	/* (非 Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {

		if ((Boolean) result) {
			// 処理成功フラグをtrueに変更する。
			EvrotiaClient.conversionSent = true;
			Log.d("EVROTIA", "cvFlg is true. conversion success!");
		} else {
			Log.d("EVROTIA", "cvFlg is false. conversion faild.");
		}
		
		// メモリ解放。
		_api = null;
	}
}
