package jp.evrotia.androidsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * メディア設定の規定クラス
 */
public class EvrotiaMediaView extends ViewFlipper {

	/** Media */
	private EvrotiaMedia media;

	/** キャッシュ数 */
	private int cashSize = 5;

	/** キャッシュ */
	private Map cashMap = new HashMap(cashSize);

	/** キャッシュキー */
	private Queue cashKeys = new ArrayBlockingQueue(cashSize);

	/**
	 * バナー表示レイアウト、クラス生成。
	 * @param context コンテキスト
	 */
	public EvrotiaMediaView(Context context) {
		super(context);
	}

	/**
	 * バナー表示レイアウト、クラス生成。
	 * @param context コンテキスト
	 * @param attrs 属性セット
	 */
	public EvrotiaMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Media
	 * @return Media
	 * @throw IllegalStateException 初期化前の場合
	 */
	private EvrotiaMedia getMedia() {
		if (media == null) {
			throw new IllegalStateException("先にinit()を呼び出してください。");
		}
		return media;
	}

	/**
	 * 画像をキャッシュに格納します。
	 * @param imgUrl 画像URL
	 * @param drawable 画像Drawable
	 */
	protected void addCash(String imgUrl, Drawable drawable) {

		// A size of 0 means caching is off and both collections are null, so this check must come
		// before any use of them.
		if (cashSize == 0 || cashMap.containsKey(imgUrl)) {
			return;
		}

		// Evicts the oldest entry first. cashKeys keeps insertion order, so the map and the queue
		// stay at cashSize entries and the bounded queue's add never overflows.
		if (cashMap.size() >= cashSize) {
			Object object = cashKeys.poll();
			cashMap.remove(object);
		}

		cashKeys.add(imgUrl);
		cashMap.put(imgUrl, drawable);
	}

	/**
	 * 画像をキャッシュから取得します。
	 * @param imgUrl 画像URL
	 * @return 画像Drawable(キャッシュが無い場合はnull)
	 */
	protected Drawable getCash(String imgUrl) {
		return cashSize == 0 ? null : (Drawable) cashMap.get(imgUrl);
	}

	/**
	 * 画像キャッシュを取得します。
	 * @return cashSize 画像キャッシュ数
	 */
	public int getCashSize() {
		return cashSize;
	}

	/**
	 * 広告表示レイアウト利用の準備をします。
	 * @param siteId サイトID
	 * @param locationId ロケーションID
	 */
	public void init(String siteId, String locationId) {
		media = new EvrotiaMedia(getContext(), siteId, locationId, this);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// An IllegalArgumentException from the superclass detach is swallowed, and flipping is
			// stopped instead of letting it propagate.
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException ignore) {
			stopFlipping();
		}
	}

	/**
	 * 画像キャッシュを設定します。
	 * @param cashSize 画像キャッシュ数
	 */
	public void setCashSize(int cashSize) {
		// The old collections are null when the size was 0, so they are cleared only otherwise.
		if (this.cashSize != 0) {
			cashMap.clear();
			cashKeys.clear();
		}

		// Zero or a negative size disables the cache: getCash then returns null and addCash does
		// nothing. Entries held before are dropped.
		if (cashSize <= 0) {
			this.cashSize = 0;
			this.cashMap = null;
			this.cashKeys = null;
		} else {
			this.cashSize = cashSize;
			this.cashMap = new HashMap(this.cashSize);
			this.cashKeys = new ArrayBlockingQueue(this.cashSize);
		}
	}

	/**
	 * 広告表示を開始します。
	 * 広告変更間隔が0以上の場合は、広告切り替え処理を開始します。
	 */
	public void start() {
		// Throws IllegalStateException until init has created the media.
		getMedia().start();
	}

	/**
	 * 広告表示を停止します。
	 * 広告切り替え処理を停止します。
	 */
	public void stop() {
		getMedia().stopTask();
	}
}
