package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * The CardViews card background color.
     */
    public static final int cardBackgroundColor = 2130968703;

    /**
     * The CardViews corner radius.
     */
    public static final int cardCornerRadius = 2130968704;

    /**
     * The CardViews base shadow elevation.
     */
    public static final int cardElevation = 2130968705;

    /**
     * The CardViews maximum shadow elevation.
     */
    public static final int cardMaxElevation = 2130968707;

    /**
     * Boolean that controls if CardView prevents corner overlap.
     */
    public static final int cardPreventCornerOverlap = 2130968708;

    /**
     * Boolean that controls if CardView should add padding to Cards for compatibility.
     */
    public static final int cardUseCompatPadding = 2130968709;

    /**
     * Default CardView style.
     */
    public static final int cardViewStyle = 2130968710;

    /**
     * All sides padding.
     * @attr ref androidx.cardview.R.styleable#CardView_contentPadding
     */
    public static final int contentPadding = 2130968791;

    /**
     * Bottom padding.
     * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingBottom
     */
    public static final int contentPaddingBottom = 2130968792;

    /**
     * Left padding.
     * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingLeft
     */
    public static final int contentPaddingLeft = 2130968793;

    /**
     * Right padding.
     * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingRight
     */
    public static final int contentPaddingRight = 2130968794;

    /**
     * Top padding.
     * @attr ref androidx.cardview.R.styleable#CardView_contentPaddingTop
     */
    public static final int contentPaddingTop = 2130968795;

    private attr() {}

  }

  public static final class color {
    public static final int cardview_dark_background = 2131099704;

    public static final int cardview_light_background = 2131099705;

    public static final int cardview_shadow_end_color = 2131099706;

    public static final int cardview_shadow_start_color = 2131099707;

    private color() {}

  }

  public static final class dimen {
    /**
     * Compatibility shadow inset.
     */
    public static final int cardview_compat_inset_shadow = 2131165285;

    /**
     * Default CardView elevation.
     */
    public static final int cardview_default_elevation = 2131165286;

    /**
     * Default CardView corner radius.
     */
    public static final int cardview_default_radius = 2131165287;

    private dimen() {}

  }

  public static final class style {
    /**
     * Base CardView theme.
     */
    public static final int Base_CardView = 2131886128;

    /**
     * Default CardView style.
     */
    public static final int CardView = 2131886340;

    /**
     * CardView theme that uses dark color scheme.
     */
    public static final int CardView_Dark = 2131886341;

    /**
     * CardView theme that uses light color scheme.
     */
    public static final int CardView_Light = 2131886342;

    private style() {}

  }

  public static final class styleable {
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     * 
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     * 
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * Attributes that can be used with a CardView.
     * 
     * @see #CardView_android_minHeight
     * @see #CardView_android_minWidth
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
            16843071, 16843072, 2130968703, 2130968704,
            2130968705, 2130968707, 2130968708, 2130968709,
            2130968791, 2130968792, 2130968793, 2130968794,
            2130968795
    };

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}

  }
}
