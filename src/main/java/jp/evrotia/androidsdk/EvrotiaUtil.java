/*
 * Shared helpers. They read typed values from the string property map filled from server XML, with
 * a default per key, and build and send the GET for an api using its user agent and timeouts. They
 * also download an image into a Drawable, parse a flat XML response into that map, and pick
 * flipper in/out animations from numeric type and interpolator codes. Request, download and parse
 * failures surface as RuntimeException wrapping the cause.
 */
package jp.evrotia.androidsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Xml;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * マイストの共通メソッドクラス
 */
public class EvrotiaUtil {

	/**
	 * レスポンスハンドラ
	 */
	private static final ResponseHandler stringResponseHandler = new StringResponseHandler();

	/**
	 * ランダム
	 */
	private final static Random random = new Random();

	/** URLデフォルト（エラー時）の画像URL */
	protected static final String DEFAULT_IMAGE_URL = "http://www.sponsor.example/images/global/logo.jpg";

	/** リダイレクトURLデフォルト（エラー時）のURL */
	protected static final String DEFAULT_REDIRECT_URL = "http://m.sponsor.example/";

	/** 補間処理：アクセラレート＆デクセラレータ */
	private final static Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

	/** 補間処理：アクセラレータ */
	private final static Interpolator accelerateInterpolator = new AccelerateInterpolator();

	/** 補間処理：サイクル */
	private final static Interpolator cycleInterpolator = new CycleInterpolator(1);

	/** 補間処理：デクセラレータ */
	private final static Interpolator decelerateInterpolator = new DecelerateInterpolator();

	/** 補間処理：リニア */
	private final static Interpolator linearInterpolator = new LinearInterpolator();

	/** プロパティキー：接続タイムアウト */
	protected static final String CONNECTION_TIMEOUT = "connectionTimeout";

	/** プロパティキー：通信タイムアウト */
	protected static final String SOCKET_TIMEOUT = "socketTimeout";

	/** プロパティキー：変更間隔 */
	protected static final String CHANGE_INTERVAL = "changeInterval";

	/** プロパティキー：リトライ回数 */
	protected static final String RETRY_COUNT = "retryCnt";

	/** プロパティキー：リトライ間隔 */
	protected static final String RETRY_INTERVAL = "retryInterval";

	/** プロパティキー：アニメーションタイプ */
	protected static final String ANIMATION_TYPE = "animationType";

	/** プロパティキー：アニメーション時間 */
	protected static final String ANIMATION_DURATION = "animationDuration";

	/** プロパティキー：アニメーション補間 */
	protected static final String ANIMATION_INTERPOLATOR = "animationInterpolator";

	/** プロパティキー：画像URL */
	protected static final String IMAGE_URL = "imageUrl";

	/** プロパティキー：画像リダイレクトURL */
	protected static final String IMAGE_REDIRECT_URL = "imgRedirectUrl";

	/* アニメーションタイプ　ノンアニメーション　*/
	protected static final int NON_ANIMATION = 1;

	/* アニメーションタイプ　上から下に切り替え　*/
	protected static final int TOP_DOWN_ROTATION = 2;

	/* アニメーションタイプ　下から上に切り替え　*/
	protected static final int DOWN_TOP_ROTATION = 3;

	/* アニメーションタイプ　右から左に切り替え */
	protected static final int RIGHT_LEFT_ROTATION = 4;

	/* アニメーションタイプ　左から右に切り替え　*/
	protected static final int LEFT_RIGHT_ROTATION = 5;

	/* アニメーションタイプ　フェード */
	protected static final int ALPHA_ANIMATION = 7;

	/* アニメーションタイプ　ランダム */
	protected static final int RANDOM_ROTATION = 6;

	/* アニメーション方式　AccelerateDecelerateInterpolator */
	protected static final int ACCELERATEDECELERATE_INTERPOLATOR = 1;

	/* アニメーション方式 AccelerateInterpolator */
	protected static final int ACCELERATE_INTERPOLATOR = 2;

	/* アニメーション方式 CycleInterpolator */
	protected static final int CYCLE_INTERPOLATOR = 3;

	/* アニメーション方式 DecelerateInterpolator */
	protected static final int DECELERATE_INTERPOLATOR = 4;

	/* アニメーション方式 LinearInterpolator */
	protected static final int LINEAR_INTERPOLATOR = 5;

	/**
	 * 移動アニメーションを生成します。
	 * @param startX
	 * @param endX
	 * @param startY
	 * @param endY
	 * @param duration
	 * @param interpolator
	 * @return Animation
	 */
	private static Animation createTranslateAnimation(float startX, float endX, float startY, float endY, long duration, Interpolator interpolator) {
		// Each value is a fraction of the view's own size, so 1f is its full width or height; for
		// example startX 1f to endX 0f slides in from the right edge to rest.
		Animation rotateAnimation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, startX,
			Animation.RELATIVE_TO_SELF, endX,
			Animation.RELATIVE_TO_SELF, startY,
			Animation.RELATIVE_TO_SELF, endY
		);

		rotateAnimation.setDuration(duration);
		rotateAnimation.setInterpolator(interpolator);
		return rotateAnimation;
	}

	/**
	 * フェードインアニメーションを生成します。
	 * フェードアウトする場合は、引数をstartAlpha=1.0f,endAlpha=0.0fとすると作成可能です。
	 * @param startAlpha 開始アルファ値
	 * @param endAlpha 終了アルファ値
	 * @param duration アニメーション継続時間(ミリ秒)
	 * @param interpolator 補間
	 * @return Animation
	 */
	private static Animation createAlphaAnimation(float startAlpha, float endAlpha,
			long duration, Interpolator interpolator) {
		Animation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setInterpolator(interpolator);
		return alphaAnimation;
	}

	/**
	 * リトライ用メソッド。
	 * @param api EvrotiaApi
	 */
	protected static String doRequestRetry(EvrotiaApi api) {
		HttpGet httpget;
		DefaultHttpClient httpclient;
		try {
			// Building the request is kept apart from sending it so a bad URI gets its own
			// message; httpclient starts null so the finally block only shuts down a client that
			// was actually created.
			httpget = new HttpGet(api.getAccessURI());
			httpclient = null;
		} catch (Exception e) {
			throw new RuntimeException("GETリクエストの生成に失敗しました。uri=" + api.getAccessURI(), e);
		}

		// 通信処理
		try {
			httpclient = getHttpClient(api);
			// The handler returns the UTF-8 body only for status 200 and throws otherwise, so a
			// non-200 reply lands in the catch and is rethrown with the URL and user agent.
			return (String) httpclient.execute(httpget, stringResponseHandler);
		} catch (Exception e) {
			throw new RuntimeException(
				"HTTP通信に失敗しました。url=" + api.getAccessURI() + ", userAgent="
						+ api.getUserAgent(), e);
		} finally {
			if (httpclient != null) {
				// A new client is built for every call, so its connection manager is shut down
				// afterwards to release its connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * AndroidIdを取得します。
	 * 失敗した場合は、nullを返します。
	 *
	 * @param context コンテキスト
	 * @return AndroidId
	 */
	public static final String getAndroidId(Context context) {
		// Whatever this returns is appended into request URLs as given.
		return Settings.Secure.getString(context.getContentResolver (), Settings.Secure.ANDROID_ID) ;
	}

	/**
	 * アニメーション時間を取得します。
	 * @param prop マイストプロパティ
	 * @return アニメーション時間(ミリ秒)
	 */
	public static final long getAnimationDuration(HashMap prop) {
		// Defaults to 1000 ms when the key is missing or not a valid long.
		return getLong(prop, ANIMATION_DURATION, 1000L);
	}

	/**
	 * アニメーション補間を取得します。
	 * @param prop マイストプロパティ
	 * @return アニメーション補間
	 */
	public static final int getAnimationInterpolator(HashMap prop) {
		// Defaults to the linear interpolator code.
		return getInt(prop, ANIMATION_INTERPOLATOR, LINEAR_INTERPOLATOR);
	}

	/**
	 * アニメーションタイプを取得します。
	 * @param prop マイストプロパティ
	 * @return アニメーションタイプ
	 */
	public static final int getAnimationType(HashMap prop) {
		// Defaults to top-down rotation.
		return getInt(prop, ANIMATION_TYPE, TOP_DOWN_ROTATION);
	}

	/**
	 * 変更間隔時間を取得します。
	 * @param prop マイストプロパティ
	 * @return 変更時間(ミリ秒)
	 */
	public static final long getChangeInterval(HashMap prop) {
		// Defaults to 10000 ms; MediaTask sleeps this long before each reload after the first and
		// schedules the next ad only while it is above zero.
		return getLong(prop, CHANGE_INTERVAL, 10000L);
	}

	/**
	 * 接続タイムアウト時間を取得します。
	 * @param prop マイストプロパティ
	 * @return 接続タイムアウト時間(ミリ秒)
	 */
	public static final int getConnectionTimeOut(HashMap prop) {
		// Defaults to 5000 ms and becomes the HTTP client's connection timeout.
		return getInt(prop, CONNECTION_TIMEOUT, 5000);
	}

	/**
	 * 画像URLから画像Drawableを取得します。
	 * @param image_url イメージURL
	 * @return Drawable
	 */
	protected static Drawable getDrawable(String image_url) {

		// Null is rejected up front with its own message instead of failing inside the URL
		// constructor.
		if (image_url == null) {
			throw new RuntimeException("image_url is null.");
		}

		InputStream fStream = null;
		try {
			// The cast requires getContent to hand back a stream; any other result fails here and
			// is wrapped below like every other error.
			fStream = (InputStream) new URL(image_url).getContent();
			Drawable d = Drawable.createFromStream(fStream, "src");
			// A null from createFromStream is turned into an exception, so callers never cache or
			// show a null image.
			if (d == null) {
				throw new RuntimeException(
					"crateFromStream() return is null.image_url=" + image_url);
			}
			return d;

		} catch (Exception e) {
			throw new RuntimeException("image_url=" + image_url, e);
		} finally {
			// The stream is closed on every path, and a close failure is ignored so it cannot
			// replace the original error.
			if (fStream != null) {
				try {
					fStream.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	/**
	 * 共通外部通信クライアントを生成します。
	 * @param api EvrotiaApi
	 * @return 外部通信クライアント
	 */
	protected static DefaultHttpClient getHttpClient(EvrotiaApi api) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Timeouts come from the api's property map, so values sent by the server and merged into
		// it apply to later requests.
		httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, api.getUserAgent());
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
			getConnectionTimeOut(api.getProp()));
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
			getSocketTimeOut(api.getProp()));
		return httpclient;
	}

	/**
	 * 広告イメージURLを取得します。
	 * @param prop マイストプロパティ
	 * @return イメージURL
	 */
	public static final String getImageUrl(HashMap prop) {
		// Falls back to the default image URL when the response has no imageUrl entry.
		return getString(prop, IMAGE_URL, DEFAULT_IMAGE_URL);
	}

	/**
	 * プロパティのint値を取得します。
	 * プロパティに存在しない場合は引数のdefaultValueを返却します。
	 * @param prop マイストプロパティ
	 * @param key プロパティキー
	 * @param defaultValue 初期値
	 * @return プロパティ値
	 */
	public static final int getInt(HashMap prop, String key, int defaultValue) {
		try {
			// The cast and parse both sit inside the try, so a non-String value, a non-numeric
			// string such as "abc", or a null map all keep defaultValue; "250" returns 250.
			String value = (String) prop.get(key);
			if (value != null) {
				defaultValue = Integer.valueOf(value);
			}
		} catch (Exception ignore) {
		}
		return defaultValue;
	}

	/**
	 * プロパティのlong値を取得します。
	 * プロパティに存在しない場合はdefaultValueを返却します。
	 * @param prop マイストプロパティ
	 * @param key プロパティキー
	 * @param defaultValue 初期値
	 * @return プロパティ値
	 */
	public static final long getLong(HashMap prop, String key, long defaultValue) {
		try {
			// Same fallback rules as getInt: a missing or unparsable value such as "1.5" returns
			// defaultValue.
			String value = (String) prop.get(key);
			if (value != null) {
				defaultValue = Long.valueOf(value);
			}
		} catch (Exception ignore) {
		}
		return defaultValue;
	}

	/**
	 * リダイレクトURLを取得します。
	 * @param prop マイストプロパティ
	 * @return イメージURL
	 */
	public static final String getRedirectUrl(HashMap prop) {
		// Falls back to the default redirect URL, which clickBanner opens without appending
		// parameters.
		return getString(prop, IMAGE_REDIRECT_URL, DEFAULT_REDIRECT_URL);
	}

	/**
	 * リトライ回数を取得します。
	 * @param prop マイストプロパティ
	 * @return リトライ回数(デフォルトの場合は3回)
	 */
	public static final int getRetryCnt(HashMap prop) {
		// The default of 3 means one first attempt plus three retries.
		return getInt(prop, RETRY_COUNT, 3);
	}

	/**
	 * リトライ間隔を取得します。
	 * @param prop マイストプロパティ
	 * @return リトライ間隔
	 */
	public static final long getRetryInterval(HashMap prop) {
		// Defaults to a 3000 ms sleep between attempts.
		return getLong(prop, RETRY_INTERVAL, 3000L);
	}

	/**
	 * 通信タイムアウト時間を取得します。
	 * @param prop マイストプロパティ
	 * @return 通信タイムアウト時間(ミリ秒)
	 */
	public static final int getSocketTimeOut(HashMap prop) {
		// Defaults to 5000 ms and becomes the socket read timeout.
		return getInt(prop, SOCKET_TIMEOUT, 5000);
	}

	/**
	 * プロパティのString値を取得します。
	 * プロパティに存在しない場合は、引数のdefaultValueを返却します。
	 * @param prop マイストプロパティ
	 * @param key プロパティキー
	 * @param defaultValue 初期値
	 * @return プロパティ
	 */
	public static final String getString(HashMap prop, String key, String defaultValue) {
		try {
			// Only a null lookup or a failed cast keeps the default; any String stored under the
			// key is returned unchanged.
			String value = (String) prop.get(key);
			if (value != null) {
				defaultValue = value;
			}
		} catch (Exception ignore) {
		}
		return defaultValue;
	}

	/**
	 * ユーザーエージェントの取得処理。
	 * @param context コンテキスト
	 * @return UserAgent文字列
	 */
	public static final String getUserAgent(Context context) {
		// A WebView is created only to read its default user agent string; EvrotiaApi calls this
		// once from its constructor and keeps the result.
		WebView webView = new WebView (context);
		return webView.getSettings().getUserAgentString();
	}

	/**
	 * xmlのパース処理。
	 * キー名、文字列の設定を行います。
	 * @param response 解析対象XML
	 * @return パラメータ(キー名、文字列）
	 */
	protected static HashMap paseXml(String response) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			String key_name = null;
			HashMap prop = new HashMap(5);

			int event;
			// Flat parsing: each start tag name becomes the current key, and each text event is
			// stored under the most recent start tag name, even after that tag has closed. So
			// <imageUrl>u</imageUrl> gives imageUrl=u, nesting is not tracked, and a repeated tag
			// overwrites the earlier value.
			while ((event = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						key_name = parser.getName();
						break;

					case XmlPullParser.TEXT:
						prop.put(key_name, parser.getText());
						break;
				}
				// Advancing at the end and rereading getEventType in the loop condition visits
				// each event once, including the initial START_DOCUMENT, which neither case
				// handles.
				parser.next();
			}
			return prop;
		} catch (Exception e) {
			// The raw response is kept in the message; inside the task this exception counts as a
			// failed attempt and the request is retried.
			throw new RuntimeException("pase error. param=" + response, e);
		}
	}

	/**
	 * アニメーションを設定します。
	 * @param flipper 対象ViewFlipper
	 * @param animationType
	 * @param duration アニメーション継続時間(ミリ秒)
	 * @param interpolatorType 補間
	 */
	protected static void setAnimation(ViewFlipper flipper, int animationType, long duration, int interpolatorType) {

		Interpolator interpolator;
		// Unknown interpolator codes fall back to linear, the same as code 5.
		switch (interpolatorType) {
			case EvrotiaUtil.ACCELERATEDECELERATE_INTERPOLATOR:
				interpolator = accelerateDecelerateInterpolator;
				break;

			case EvrotiaUtil.ACCELERATE_INTERPOLATOR:
				interpolator = accelerateInterpolator;
				break;

			case EvrotiaUtil.CYCLE_INTERPOLATOR:
				interpolator = cycleInterpolator;
				break;

			case EvrotiaUtil.DECELERATE_INTERPOLATOR:
				interpolator = decelerateInterpolator;
				break;

			case EvrotiaUtil.LINEAR_INTERPOLATOR:
			default:
				interpolator = linearInterpolator;
				break;
		}

		int type = animationType;
		// Random picks top-down or right-to-left with equal odds on every call, so each reload may
		// slide a different way.
		if (animationType == EvrotiaUtil.RANDOM_ROTATION) {
			type = random.nextInt(2) == 0 ? EvrotiaUtil.TOP_DOWN_ROTATION
				: EvrotiaUtil.RIGHT_LEFT_ROTATION;
		}

		switch (type) {
			case EvrotiaUtil.DOWN_TOP_ROTATION:
				// The new view rises from one height below while the old one leaves upward by its
				// own height.
				flipper.setInAnimation(createTranslateAnimation(0f, 0f, 1f, 0f,
					duration, interpolator));
				flipper.setOutAnimation(createTranslateAnimation(0f, 0f, 0f, -1f,
					duration, interpolator));
				break;

			case EvrotiaUtil.RIGHT_LEFT_ROTATION:
				// Enters from the right edge and pushes the old view out to the left.
				flipper.setInAnimation(createTranslateAnimation(1f, 0f, 0f, 0f,
					duration, interpolator));
				flipper.setOutAnimation(createTranslateAnimation(0f, -1f, 0f, 0f,
					duration, interpolator));
				break;

			case EvrotiaUtil.LEFT_RIGHT_ROTATION:
				// Mirror of right-to-left: enters from the left, and the old view exits right.
				flipper.setInAnimation(createTranslateAnimation(-1f, 0f, 0f, 0f,
					duration, interpolator));
				flipper.setOutAnimation(createTranslateAnimation(0f, 1f, 0f, 0f,
					duration, interpolator));
				break;

			case EvrotiaUtil.ALPHA_ANIMATION:
				// Cross-fade: the incoming view goes from 0 to 1 while the outgoing one goes from
				// 1 to 0 over the same duration.
				flipper.setInAnimation(EvrotiaUtil.createAlphaAnimation(0.0f, 1.0f, duration,
					interpolator));
				flipper.setOutAnimation(EvrotiaUtil.createAlphaAnimation(1.0f, 0.0f, duration,
					interpolator));
				break;

			case EvrotiaUtil.NON_ANIMATION:
				// Null animations make showNext switch children instantly.
				flipper.setInAnimation(null);
				flipper.setOutAnimation(null);
				break;

			case EvrotiaUtil.TOP_DOWN_ROTATION:
			default:
				// Also used for unknown codes: enters from above and pushes the old view down.
				flipper.setInAnimation(createTranslateAnimation(0f, 0f, -1f, 0f,
					duration, interpolator));
				flipper.setOutAnimation(createTranslateAnimation(0f, 0f, 0f, 1f,
					duration, interpolator));
				break;
		}

	}

}
