/*
 * Fetches one ad, shows it and schedules the next. doBefore waits the change interval unless no
 * image is shown yet, and doAfter parses the XML and loads or reuses a cached image. onPostExecute
 * puts the image into the hidden flipper child, merges the new properties into the api map, flips,
 * and starts a fresh task while the change interval is positive.
 */
package jp.evrotia.androidsdk;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 広告配信タスククラス
 */
final class MediaTask extends EvrotiaAsyncTask {

	/** 広告配信Media */
	private EvrotiaMedia media;

	/** イメージドロアブル */
	private Drawable drawable;

	/** 属性Map */
	private HashMap xmlParams;

	/** 画像差し替えアニメーション実施フラグ */
	private boolean animate = false;

	/** 一回目の呼び出しフラグ */
	private boolean firstLoad = false;

	/**
	 * コンストラクタ
	 * @param media 広告配信Media
	 * @param api APIトップクラス
	 */
	MediaTask(EvrotiaMedia media, EvrotiaApi api) {
		super(api);
		this.media = media;
	}

	@Override
	protected final String doAfter(String result) {

		if (!isCancelled()) {
			xmlParams = EvrotiaUtil.paseXml(result);

			// 画像イメージキャッシュ確認
			String imgUrl = EvrotiaUtil.getImageUrl(xmlParams);
			drawable = media.view.getCash(imgUrl);

			if (drawable == null) {
				drawable = EvrotiaUtil.getDrawable(imgUrl);
				media.view.addCash(imgUrl, drawable);
			}

			// アニメーションを設定
			final int animationType = EvrotiaUtil.getAnimationType(xmlParams);
			final int beforeAnimation = EvrotiaUtil.getAnimationType(media.getProp());
			// The map still holds the previous ad's values here, so animations are re-applied only
			// when type, duration or interpolator change, or when the type is random and a new
			// direction must be drawn.
			if ((animationType != beforeAnimation) || (animationType == EvrotiaUtil.RANDOM_ROTATION)) {
				animate = true;
			} else if ((EvrotiaUtil.getAnimationDuration(xmlParams) 
					!= EvrotiaUtil.getAnimationDuration(media.getProp()))
				|| (EvrotiaUtil.getAnimationInterpolator(xmlParams) 
					!= EvrotiaUtil.getAnimationInterpolator(media.getProp()))) {
				animate = true;
			}

		}
		return result;
	}

	@Override
	protected final boolean doBefore() {
		
		if (((ImageView) media.view.getChildAt(0)).getDrawable() != null) {

			// 初回表示時以外でスリープ処理
			try {
				Thread.sleep(EvrotiaUtil.getChangeInterval(media.getProp()));
			} catch (InterruptedException ignore) {
			}

		} else {
			animate = true;
			firstLoad = true;
		}

		return true;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// 後処理
		if ((Boolean) result && !isCancelled() && (drawable != null)) {

			// アニメーション
			if (animate) {
				EvrotiaUtil.setAnimation(
					media.view,
					EvrotiaUtil.getAnimationType(xmlParams),
					EvrotiaUtil.getAnimationDuration(xmlParams),
					EvrotiaUtil.getAnimationInterpolator(xmlParams)
					);
			}

			final ImageView image = (ImageView) media.view
				.getChildAt(firstLoad || media.view.getDisplayedChild() == 1 ? 0 : 1);
			image.setImageDrawable(drawable);

			// 倍率によってImageViewを調整
			final int matchedWidth = (int) (drawable.getIntrinsicWidth()
				* media.density * media.density);

			final int matchedHeight = (int) (drawable.getIntrinsicHeight()
				* media.density * media.density);

			image.getLayoutParams().width = matchedWidth;
			image.getLayoutParams().height = matchedHeight;

			_api.getProp().putAll(xmlParams);
			// A fresh flipper shows child 0, so two flips go 0 to 1 to 0 and land on the child
			// just filled.
			if (firstLoad) {
				media.view.showNext();
			}
			media.view.showNext();

			// 現在処理をキャンセルし、次回の処理を開始します。
			media.stopTask();

			// 継続処理を開始
			if (EvrotiaUtil.getChangeInterval(media.getProp()) > 0) {
				// stopTask has already cleared the api's task reference, so this start creates a
				// new MediaTask instead of being refused.
				media.start();
			}

		} else {
			if (drawable == null) {
				Log.d("EVROTIA", "IMAGE IS NULL");
			}
			media.stopTask();
		}

		// メモリ解放
		drawable = null;
		xmlParams = null;
		this._api = null;
	}
}
