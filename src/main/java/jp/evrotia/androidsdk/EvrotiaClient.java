package jp.evrotia.androidsdk;

import android.content.Context;

/**
 * マイストクライアント
 */
public class EvrotiaClient extends EvrotiaApi {

	/** コンバージョン送信済みフラグ */
	static boolean conversionSent = false;

	/** バイヤID */
	private final String buyerId;

	/** クリック成果ポイント */
	private final String cvPoint;

	/**
	 * マイストクライアント
	 * @param context コンテキスト
	 * @param buyerId バイヤid
	 * @param cvPoint 成果ポイント
	 */
	public EvrotiaClient(Context context, String buyerId, String cvPoint) {
		super(context);
		this.buyerId = buyerId;
		this.cvPoint = cvPoint;

		// バイヤID・成果ポイント設定後にURLを再生成
		_accessUrl = crateAccessURI();
	}

	@Override
	protected String crateAccessURI() {

		StringBuilder uri = new StringBuilder(86);

		// 基本
		uri.append(ROOT_URL).append("cv?");
		uri.append("_v=").append(SDK_VERSION);
		// The super constructor already built a URL with buyerId and cvPoint still null; the
		// constructor rebuilds it afterwards.
		uri.append("&_uid=").append(this.getAndroidId());
		uri.append("&_buyer=").append(buyerId);
		uri.append("&_cvpoint=").append(cvPoint);
		uri.append("&_price=");

		uri.append("&_buid=");

		return uri.toString();
	}

	@Override
	protected EvrotiaAsyncTask createTask() {
		// The client serves as both constructor arguments of the conversion task.
		return new ConversionTask(this, this);
	}

	/**
	 * Buyer IDを取得します。
	 * @return buyerId バイヤid
	 */
	public String getBuyerId() {
		return buyerId;
	}

	/**
	 * クリック成果ポイントを取得します。
	 * @return cvPoint クリック成果ポイント
	 */
	public String getCvPoint() {
		return cvPoint;
	}

	/**
	 * コンバージョンを送信します。
	 * コンバージョンのリクエスト回数上限は1回です。
	 */
	public void sendConversion() {

		// The flag is static, so once any client has sent a conversion successfully, every
		// instance in the process skips the request.
		if (conversionSent) {
			return;
		}

		executeTask();
	}
}
