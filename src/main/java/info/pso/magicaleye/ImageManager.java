/*
 * Holds a static table of image resources, with one row per picture, and derives the item and page
 * counts from it. Each row has five columns: a string title, a thumbnail drawable, the main
 * drawable, a cross variant, and an answer drawable. Row order is display order. ImageListFragment
 * reads column 1 for page thumbnails, and MainActivity turns a page and slot into a row index with
 * page*6 + slot. The page count assumes six rows per page.
 */
package info.pso.magicaleye;

public class ImageManager {
    // イメージ配列
    public static final int[][] IMAGE =
    {
        {R.string.circle, R.drawable.circle_thumb, R.drawable.circle, R.drawable.circle_cross, R.drawable.circle_ans}, // 円
        {R.string.ring, R.drawable.ring_thumb, R.drawable.ring, R.drawable.ring_cross, R.drawable.ring_ans}, // 輪
        {R.string.lathe, R.drawable.lathe_thumb, R.drawable.lathe, R.drawable.lathe_cross, R.drawable.lathe_ans}, // 旋盤
        {R.string.spiral, R.drawable.spiral_thumb, R.drawable.spiral, R.drawable.spiral_cross, R.drawable.spiral_ans}, // スパイラル
        {R.string.cup, R.drawable.cup_thumb, R.drawable.cup, R.drawable.cup_cross, R.drawable.cup_ans}, // カップ
        {R.string.heart, R.drawable.heart_thumb, R.drawable.heart, R.drawable.heart_cross, R.drawable.heart_ans}, // ハート
        {R.string.star, R.drawable.star_thumb, R.drawable.star, R.drawable.star_cross, R.drawable.star_ans}, // 星
        {R.string.box, R.drawable.box_thumb, R.drawable.box, R.drawable.box_cross, R.drawable.box_ans}, // 箱
        {R.string.formula, R.drawable.formula_thumb, R.drawable.formula, R.drawable.formula_cross, R.drawable.formula_ans}, // 式
        {R.string.four_square, R.drawable.four_square_thumb, R.drawable.four_square, R.drawable.four_square_cross, R.drawable.four_square_ans}, // 四角
        {R.string.hello, R.drawable.hello_thumb, R.drawable.hello, R.drawable.hello_cross, R.drawable.hello_ans}, // こんにちは
        {R.string.snake, R.drawable.snake_thumb, R.drawable.snake, R.drawable.snake_cross, R.drawable.snake_ans}, // 蛇
        {R.string.pig, R.drawable.pig_thumb, R.drawable.pig, R.drawable.pig_cross, R.drawable.pig_ans}, // 豚
        {R.string.earth, R.drawable.earth_thumb, R.drawable.earth, R.drawable.earth_cross, R.drawable.earth_ans}, // 地球
        {R.string.kettle, R.drawable.kettle_thumb, R.drawable.kettle, R.drawable.kettle_cross, R.drawable.kettle_ans}, // ヤカン
        {R.string.fish, R.drawable.fish_thumb, R.drawable.fish, R.drawable.fish_cross, R.drawable.fish_ans}, // 魚
        {R.string.buddha, R.drawable.buddha_thumb, R.drawable.buddha, R.drawable.buddha_cross, R.drawable.buddha_ans}, // 仏像
        {R.string.tricycle, R.drawable.tricycle_thumb, R.drawable.tricycle, R.drawable.tricycle_cross, R.drawable.tricycle_ans}, // 三輪車
        {R.string.girl, R.drawable.girl_thumb, R.drawable.girl, R.drawable.girl_cross, R.drawable.girl_ans}, // 女の子
        {R.string.bell, R.drawable.bell_thumb, R.drawable.bell, R.drawable.bell_cross, R.drawable.bell_ans}, // ベル
        {R.string.train, R.drawable.train_thumb, R.drawable.train, R.drawable.train_cross, R.drawable.train_ans}, // 汽車
        {R.string.android, R.drawable.android_thumb, R.drawable.android, R.drawable.android_cross, R.drawable.android_ans}, // Android
        {R.string.fighter, R.drawable.fighter_thumb, R.drawable.fighter, R.drawable.fighter_cross, R.drawable.fighter_ans}, // 戦闘機
        {R.string.butterfly, R.drawable.butterfly_thumb, R.drawable.butterfly, R.drawable.butterfly_cross, R.drawable.butterfly_ans}, // その他
        {R.string.cat, R.drawable.cat_thumb, R.drawable.cat, R.drawable.cat_cross, R.drawable.cat_ans}, // 猫の顔
        {R.string.gear, R.drawable.gear_thumb, R.drawable.gear, R.drawable.gear_cross, R.drawable.gear_ans}, // 歯車
        {R.string.engagement, R.drawable.engagement_thumb, R.drawable.engagement, R.drawable.engagement_cross, R.drawable.engagement_ans}, // 結婚指輪
        {R.string.olympic, R.drawable.olympic_thumb, R.drawable.olympic, R.drawable.olympic_cross, R.drawable.olympic_ans}, // 五輪
        {R.string.bike, R.drawable.bike_thumb, R.drawable.bike, R.drawable.bike_cross, R.drawable.bike_ans}, // 自転車
        {R.string.reindeer, R.drawable.reindeer_thumb, R.drawable.reindeer, R.drawable.reindeer_cross, R.drawable.reindeer_ans} // トナカイ
    };

    public static final int VIEW_TYPE_NOMAL = 1;
    public static final int VIEW_TYPE_CROSS = 2;

    /**
     * Equals the row count, 30 with the table as it stands.
     */
    public static final int MAX_ITEMS = IMAGE.length;
    /**
     * Integer division by six rows per page gives 30 / 6 = 5 pages. If the row count is not a
     * multiple of six, the leftover rows fall outside every page; for example, 32 rows still gives
     * 5 pages.
     */
    public static final int MAX_PAGES = MAX_ITEMS / 6;
}
