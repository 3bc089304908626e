package jp.evrotia.androidsdk;

import android.content.Context;

import java.util.HashMap;

public abstract class EvrotiaApi {

	/** アクセスホスト */
	public static final String HOST = "ad.banner.example";

	/** Evrotia apiの基底URL */
	public static final String ROOT_URL = "http://ad.banner.example/ad/sp/";

	/** evrotiaSDKのバージョン */
	public static final String SDK_VERSION = "1.2";

	/** コンテキスト */
	protected final Context _context;

	/** UserAgent */
	private final String userAgent;

	/** ユーザーID */
	private final String androidId;

	/** マイストアクセスURL */
	protected String _accessUrl;

	/** マイストプロパティ */
	private final HashMap prop;

	/** マイストAPI用ネットワークタスク */
	private EvrotiaAsyncTask task;

	/**
	 * コンストラクタ。
	 * @param context コンテキスト
	 */
	public EvrotiaApi(Context context) {

		if (context == null)
			throw new NullPointerException("context is null.");

		_context = context;
		userAgent = EvrotiaUtil.getUserAgent(_context);
		androidId = EvrotiaUtil.getAndroidId(_context);
		// This runs before any subclass field is assigned, so the subclass's own fields read as
		// null here. Subclasses therefore rebuild the URL at the end of their constructors.
		_accessUrl = crateAccessURI();
		prop = new HashMap();
	}

	/**
	 * アクセスURIを生成します。
	 * @return evrotiaURI
	 */
	protected abstract String crateAccessURI();

	/**
	 * 処理タスクを生成します。
	 * @return 処理タスク
	 */
	protected abstract EvrotiaAsyncTask createTask();

	/**
	 * 処理タスクを実行します。
	 * 処理タスクが既に実行中の場合は何もせず即リターンします。
	 * @return 処理を実行した場合はtrue, すでに実行中の場合はfalse
	 * @throws NullPointerException タスクが生成できない場合など
	 */
	protected boolean executeTask() {
		// Only one task per instance can run at a time. The reference is cleared only by stopTask,
		// which must run before executeTask can start another task.
		if (task == null) {
			task = createTask();
			task.execute(new Void[0]);
			return true;
		}
		return false;
	}

	/**
	 * アクセスURIを返却します。
	 * @return アクセスURI文字列
	 */
	public String getAccessURI() {
		return this._accessUrl;
	}

	/**
	 * AndroidIdを返却します。
	 * AndroidIdの取得に失敗した場合はnullを返却します。
	 * @return AndroidId文字列
	 */
	public String getAndroidId() {
		return this.androidId;
	}

	/**
	 * マイストのプロパティ情報を返却します。
	 * @return HashMap
	 */
	public HashMap getProp() {
		return this.prop;
	}

	/**
	 * ユーザーエージェントを返却します。
	 * @return UserAgent文字列
	 */
	public String getUserAgent() {
		return this.userAgent;
	}

	/**
	 * 処理タスクを停止します。
	 */
	public void stopTask() {
		if (task != null) {
			// Clearing the reference is what lets executeTask create a fresh task, since an
			// AsyncTask instance can be executed only once.
			task.cancel(true);
			task = null;
		}
	}
}
