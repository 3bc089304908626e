/*
 * Ad client bound to one flipper view. It builds the app request URL from the site and location
 * IDs and gives the view two image children that MediaTask alternates between. When the view is
 * tapped, it opens the redirect URL held in the property map, which MediaTask fills from each
 * response; start hands off to the inherited runner, which creates a MediaTask.
 */
package jp.evrotia.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * メディア設定の規定クラス
 */
public class EvrotiaMedia extends EvrotiaApi implements View.OnClickListener {

	/** サイトID */
	private final String siteId;

	/** ロケーションID */
	private final String locationId;

	/** 寸法 */
	float density = 0;

	/** ビュー */
	final EvrotiaMediaView view;


	/**
	 * 広告サービスAPIクラスコンストラクタ。
	 * MediaView内に格納された Layout を利用します。
	 * @param context コンテキスト
	 * @param siteId サイトID
	 * @param locationId ロケーションID
	 * @param mediaView 親Viewクラス
	 */
	public EvrotiaMedia(
			Context context, String siteId, String locationId, EvrotiaMediaView mediaView) {
		super(context);

		this.siteId = siteId;
		this.locationId = locationId;

		// Rebuilt here because the superclass constructor already called crateAccessURI before
		// siteId and locationId were assigned, so that first URL carried null for both.
		_accessUrl = crateAccessURI();

		// ViewFlipper初期化
		view = mediaView;
		view.setOnClickListener(this);
		view.setClickable(true);
		view.setFocusable(true);
		// Exactly two children: MediaTask writes each new image into the child not being shown,
		// then flips to it.
		final ImageView[] imgAry = new ImageView[2];
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;

		for (int i = 0; i < imgAry.length; i++) {
			imgAry[i] = new ImageView(context);
			imgAry[i].setAdjustViewBounds(true);
			imgAry[i].setLayoutParams(layoutParams);
			view.addView(imgAry[i]);
		}

		// 寸法
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Read once here; MediaTask scales each image's size by this value. The cast above
		// requires the context to be an Activity.
		density = metrics.scaledDensity;
	}

	/**
	 * 画像にリンクが貼ってある場合にクリックした際に呼び出すメソッドです。
	 * @param redirectUrl クリックするURL
	 */
	public void clickBanner(String redirectUrl) {
		final StringBuffer url = new StringBuffer(168);
		url.append(redirectUrl);
		// The default redirect is opened as is; any other URL gets the user ID and browser flag
		// appended with '&', so it is expected to already contain a query string.
		if (!redirectUrl.equals(EvrotiaUtil.DEFAULT_REDIRECT_URL)) {
			url.append("&_uid=").append(getAndroidId());
			url.append("&_browser=1");
		}
		_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
	}

	@Override
	protected String crateAccessURI() {

		StringBuilder uri = new StringBuilder(86);

		// 基本
		uri.append(ROOT_URL).append("app?");
		uri.append("_v=").append(SDK_VERSION);
		uri.append("&_uid=").append(this.getAndroidId());
		uri.append("&_site=").append(siteId);
		uri.append("&_loc=").append(locationId);

		return uri.toString();
	}

	@Override
	protected EvrotiaAsyncTask createTask() {
		return new MediaTask(this, this);
	}

	/**
	 * ロケーションIDを取得します。
	 * @return locationId ロケーションID
	 */
	public String getLocationId() {
		return locationId;
	}

	/**
	 * サイトIDを取得します。
	 * @return siteId サイトID
	 */
	public String getSiteId() {
		return siteId;
	}

	@Override
	public void onClick(View view) {
		// Only clicks on the bound flipper open the banner; the URL comes from the latest merged
		// properties, or the default when none was received.
		if (view == this.view) {
			clickBanner(EvrotiaUtil.getRedirectUrl(this.getProp()));
		}
	}

	/**
	 * 広告表示を開始します。
	 * 広告変更間隔が0以上の場合は、広告切り替え処理を開始します。
	 */
	public void start() {
		executeTask();
	}
}
