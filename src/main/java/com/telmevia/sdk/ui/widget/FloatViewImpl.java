/*
 * Shows a floating button for the app as two overlay windows built from the same layout: a
 * collapsed button, and an expanded copy whose item bar holds user, gift and service entries. A
 * small state machine (HIDE, WAIT, STANDBY, EXPANDED, DRAG) driven by transit() moves between
 * looks with animations; mTransitting blocks new moves until an animation commits mDstState into
 * mCurState. A Handler fires AUTO_TRANSIT 3 seconds after the button settles in STANDBY or
 * EXPANDED, dimming STANDBY to WAIT or collapsing EXPANDED to STANDBY. Touches on the button tap
 * or drag it, moving the shared window params and snapping to the nearer screen edge on release.
 * showFloat builds the windows on demand, and hideFloat removes and forgets them so the next
 * showFloat rebuilds them.
 */
package com.telmevia.sdk.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmevia.sdk.base.utils.IntentUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.interf.IFloatView;
import com.telmevia.sdk.ui.activity.WebViewActivity;

/**
 * @desc 悬浮窗口实现类
 */
public class FloatViewImpl implements IFloatView {
    

    protected static final String TAG = FloatViewImpl.class.getSimpleName();
    /**
     * The one shared object, created by getInstance and cleared by removeFloat; showFloat does
     * nothing while it is null.
     */
    private static FloatViewImpl instance = null;

    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored while
     * the instance lives.
     */
    private Context mContext;

    private WindowManager mWindowManager;

    /**
     * One params object shared by both windows and by mFLAnimator; it is built once and kept
     * across hideFloat, so position, side and gravity survive a rebuild.
     */
    private WindowManager.LayoutParams mFLParams;
    /**
     * Collapsed window: the button alone, its item bar hidden.
     */
    private FrameLayout mFloatLayout;
    /**
     * Expanded window, a second inflation of the same layout; it stays GONE except around the
     * STANDBY/EXPANDED animations.
     */
    private FrameLayout mExpandedFloatLayout;
    private ImageView mFloatView;
    private LinearLayout mFloatViewBar;
    private ImageView mExpandedFloatView;
    private LinearLayout mExpandedFloatViewBar;

    private LinearLayout mFloatItemUser;
    private LinearLayout mFloatItemGift;
    private LinearLayout mFloatItemService;

    /**
     * Edge the button docks to; it picks window gravity, mirrors the bar padding, flips the sign
     * of horizontal drags and changes only in _DRAG_to_STANDBY.
     */
    private boolean mLeft = true;

    private boolean mHideIdentify = false;

    /**
     * WAIT shows a grey edge image, STANDBY the full logo, EXPANDED the item bar, and DRAG is
     * entered only from STANDBY by finger movement.
     */
    private enum FloatViewState {
        HIDE,
        WAIT,
        STANDBY,
        EXPANDED,
        DRAG
    }

    private FloatViewState mCurState = FloatViewState.HIDE;
    /**
     * True while a transition animation runs; transit ignores requests and ACTION_DOWN gives up
     * the gesture during that time.
     */
    private boolean mTransitting = false;

    private static final int AUTO_TRANSIT = 1;
    /**
     * Delay in milliseconds before an automatic state change.
     */
    private static final long AUTO_TRANSIT_DELAY = 3000L;

    /**
     * Raw screen coordinates of the last ACTION_DOWN taken in STANDBY; moves are measured from
     * here.
     */
    private float mDragStartX;
    private float mDragStartY;


    /**
     * Window params position at that same ACTION_DOWN, so a drag offsets from where the window
     * started.
     */
    private int mDragStartLayoutX;
    private int mDragStartLayoutY;

    /**
     * Target of the running transition, copied into mCurState when it finishes.
     */
    private FloatViewState mDstState;

    private WindowLayoutAnimator mFLAnimator;
    private MarginLayoutAnimator mFVAnimator;

    /**
     * Display size read in initUI, used to decide which half of the screen the button was dropped
     * in.
     */
    private Point mWinSize = new Point();
    /**
     * Natural widths from initUI; the expanded width includes the item bar, and both size the clip
     * rectangles.
     */
    private int mCollapsedWidth;
    private int mExpandedWidth;
    /**
     * Starts as 48dp but initUI replaces it with the collapsed layout's measured height, which the
     * code then also uses as the button's width.
     */
    private int mFloatViewBarHeight;

    /**
     * Only STANDBY and EXPANDED react to AUTO_TRANSIT; in other states the message is dropped, and
     * transit also drops it if an animation is still running.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            if (msg.what == AUTO_TRANSIT) {
                switch (mCurState) {
                    case STANDBY:
                        transit(FloatViewState.WAIT);
                        break;
                    case EXPANDED:
                        transit(FloatViewState.STANDBY);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Compares ids, not references, so a click from any view sharing an item's id acts as that
     * item; each branch first removes both windows, then opens the page or asks the user to log
     * in.
     */
    private View.OnClickListener mFloatItemClickListener = new View.OnClickListener() {

        @Override public void onClick(View view) {
            
            if (view.getId() == mFloatItemUser.getId()) {
                
                hideFloat();
                if (SessionUtils.isLogin()) {
                    
                    IntentUtils.startAty(mContext, WebViewActivity.class, "URL",
                        "https://api.sdk-portal.example/view/html/userCenter.html?");
                } else {
                    
                    ToastUtils.show("请先登录");
                }
            } else if (view.getId() == mFloatItemGift.getId()) {
                
                hideFloat();
                if (SessionUtils.isLogin()) {
                    
                    IntentUtils.startAty(mContext, WebViewActivity.class, "URL",
                        "https://api.sdk-portal.example/view/html/giftCenter.html?");
                } else {
                    
                    ToastUtils.show("请先登录");
                }
            } else if (view.getId() == mFloatItemService.getId()) {
                
                hideFloat();
                if (SessionUtils.isLogin()) {
                    
                    IntentUtils.startAty(mContext, WebViewActivity.class, "URL",
                        "https://api.sdk-portal.example/view/html/serviceCenter.html?");
                } else {
                    
                    ToastUtils.show("请先登录");
                }
            }
        }
    };

    private FloatViewImpl(Context context) {
        
        mContext = context;
        // Placeholder height until initUI measures the real layout.
        mFloatViewBarHeight = dip2px(mContext, 48f);
    }

    /**
     * Converts dp to pixels with round-to-nearest for positive values: at density 2.75, 48dp gives
     * 48 × 2.75 + 0.5 = 132.5, truncated to 132.
     */
    public static int dip2px(Context context, float dpValue) {
        
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized FloatViewImpl getInstance(Context context) {
        
        if (instance == null) {
            
            instance = new FloatViewImpl(context);
        }

        return instance;
    }

    @Override public void hideIdentify() {
        
        mHideIdentify = true;
    }

    /**
     * Returns early while the collapsed window exists, so repeated showFloat calls never add the
     * windows twice.
     */
    private void createFloatView() {
        
        if (mFloatLayout != null) return;

        mWindowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);

        if (mFLParams == null) {
            
            mFLParams = new WindowManager.LayoutParams();
            mFLParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mFLParams.format = PixelFormat.RGBA_8888;
            mFLParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // With RIGHT gravity the window manager measures x from the right edge, so x = 0 hugs
            // whichever edge is chosen.
            mFLParams.gravity = Gravity.TOP | (mLeft ? Gravity.LEFT : Gravity.RIGHT);
            mFLParams.x = 0;
            // Start 100 pixels below the top; later drags change this value.
            mFLParams.y = 100;
            mFLParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mFLParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (FrameLayout) inflater
            .inflate(ResourceUtils.getLayoutId(mContext, "yyh_sdk_float_layout"), null);
        mExpandedFloatLayout = (FrameLayout) inflater
            .inflate(ResourceUtils.getLayoutId(mContext, "yyh_sdk_float_layout"), null);

        // The expanded copy is attached but hidden at once; it only shows in _STANDBY_to_EXPANDED.
        mWindowManager.addView(mExpandedFloatLayout, mFLParams);
        mExpandedFloatLayout.setVisibility(View.GONE);

        mWindowManager.addView(mFloatLayout, mFLParams);

        // initUI must follow both addView calls, because it builds the animators and listeners on
        // these new views and reads the display.
        initUI();

        // Reset to HIDE on every rebuild, so the following transit(STANDBY) takes the
        // _HIDE_to_STANDBY path that makes the button visible.
        mCurState = FloatViewState.HIDE;
        mFloatLayout.setVisibility(View.GONE);
    }

    private void initUI() {
        

        // Captured once per rebuild; rotation after that is not picked up until the windows are
        // recreated.
        mWindowManager.getDefaultDisplay().getSize(mWinSize);

        mFloatView = (ImageView) mFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_iv_float"));
        mExpandedFloatView = (ImageView) mExpandedFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_iv_float"));

        mFloatViewBar = (LinearLayout) mFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_item_lay"));
        mExpandedFloatViewBar = (LinearLayout) mExpandedFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_item_lay"));

        mFloatItemUser = (LinearLayout) mExpandedFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_float_item_user_lay"));
        mFloatItemGift = (LinearLayout) mExpandedFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_float_item_gift_lay"));
        mFloatItemService = (LinearLayout) mExpandedFloatLayout
            .findViewById(ResourceUtils.getId(mContext, "yyh_sdk_float_item_server_lay"));

        mFLAnimator = new WindowLayoutAnimator(mFloatLayout, mFLParams);
        mFVAnimator = new MarginLayoutAnimator(mFloatView);

        // Hiding the bar in the collapsed copy leaves just the button, so its measured width below
        // is the collapsed width.
        mFloatViewBar.setVisibility(View.GONE);

        // When docked right, swap the bar's left and right padding so the spacing mirrors;
        // vertical padding is set to 0 either way.
        if (!mLeft) {
            
            int paddingL = mExpandedFloatViewBar.getPaddingLeft();
            int paddingR = mExpandedFloatViewBar.getPaddingRight();
            mExpandedFloatViewBar.setPadding(paddingR, 0, paddingL, 0);
        }

        FrameLayout.LayoutParams expandedLayoutParams = (FrameLayout.LayoutParams) mExpandedFloatView
            .getLayoutParams();
        // Keeps the expanded copy's button on the same edge as the collapsed one, so the two
        // overlap exactly.
        expandedLayoutParams.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
        mExpandedFloatView.setLayoutParams(expandedLayoutParams);

        // UNSPECIFIED lets the layouts report their natural size regardless of the screen.
        mExpandedFloatLayout
            .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mExpandedWidth = mExpandedFloatLayout.getMeasuredWidth();

        mFloatLayout
            .measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mCollapsedWidth = mFloatLayout.getMeasuredWidth();
        // This height becomes the button size used for snapping maths and the WAIT slide offset.
        mFloatViewBarHeight = mFloatLayout.getMeasuredHeight();


        mFloatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Any DOWN outside a transition is consumed so later MOVE and UP events
                    // arrive; the start point is recorded only in STANDBY, which is why dragging
                    // starts only from there.
                    case MotionEvent.ACTION_DOWN: {
                        if (!mTransitting) {
                            if (mCurState == FloatViewState.STANDBY) {
                                mDragStartX = event.getRawX();
                                mDragStartY = event.getRawY();
                                mDragStartLayoutX = mFLParams.x;
                                mDragStartLayoutY = mFLParams.y;
                            }
                            return true;
                        }
                    }
                    return false;
                    // A finished drag always snaps; otherwise the release must fall inside the
                    // collapsed button's local bounds, e.g. x = −5 returns false and does nothing.
                    case MotionEvent.ACTION_UP: {

                        if (mCurState == FloatViewState.DRAG) {
                            transit(FloatViewState.STANDBY);
                            return true;
                        }
                        if (event.getX() >= 0 && event.getX() <= mCollapsedWidth
                            && event.getY() >= 0 && event.getY() <= mFloatViewBarHeight) {

                            switch (mCurState) {
                                // A tap on the resting button goes straight to the user page after
                                // removing the overlay.
                                case STANDBY: {
                                    
                                    hideFloat();
                                    if (SessionUtils.isLogin()) {
                                        
                                        IntentUtils.startAty(mContext, WebViewActivity.class, "URL",
                                            "https://api.sdk-portal.example/view/html/userCenter.html?");
                                    } else {
                                        
                                        ToastUtils.show("请先登录");
                                    }
                                }
                                return true;
                                // A tap on a dimmed or expanded button restores the resting
                                // STANDBY look.
                                case EXPANDED:
                                case WAIT: {
                                    transit(FloatViewState.STANDBY);
                                }
                                return true;
                                case HIDE:
                                case DRAG:
                                default:
                                    break;
                            }
                        }
                    }
                    return false;

                    // A cancelled gesture ends a drag like a release, so the window still snaps to
                    // an edge.
                    case MotionEvent.ACTION_CANCEL: {
                        
                        if (mCurState == FloatViewState.DRAG) {
                            
                            transit(FloatViewState.STANDBY);
                            return true;
                        }
                    }
                    return false;

                    case MotionEvent.ACTION_MOVE: {
                        
                        float curX = event.getRawX();
                        float curY = event.getRawY();
                        // Offsets are from the recorded DOWN point; with no DOWN in STANDBY they
                        // are stale, but drag cannot start then anyway.
                        float dx = curX - mDragStartX;
                        float dy = curY - mDragStartY;
                        // start dragging once the finger moves beyond a small threshold
                        if (mCurState != FloatViewState.DRAG && mCurState == FloatViewState.STANDBY
                            && (Math.abs(dx) > 6 || Math.abs(dy) > 6)) {
                            
                            mCurState = FloatViewState.DRAG;
                        }
                        if (mCurState == FloatViewState.DRAG) {
                            
                            // On the right edge x grows leftwards, so a finger moving 20 pixels
                            // right must lower x by 20.
                            dx = mLeft ? dx : -dx;
                            mFLAnimator
                                .setTranslation(mDragStartLayoutX + dx, mDragStartLayoutY + dy);
                            return true;
                        }
                    }
                    //no break;

                    default:
                        break;
                }

                return false;
            }
        });

        // Only the expanded copy's items get click handlers; the collapsed copy's bar stays
        // hidden.
        mFloatItemGift.setOnClickListener(mFloatItemClickListener);
        mFloatItemService.setOnClickListener(mFloatItemClickListener);
        mFloatItemUser.setOnClickListener(mFloatItemClickListener);

    }

    
    @Override public void openUCenter() {
        
        // Only removes the overlay; no page is opened here.
        hideFloat();
    }

    public void openIdentify() {
        
        hideFloat();
    }

    /**
     * Later getInstance calls build a fresh object; this one keeps its fields but its showFloat
     * does nothing.
     */
    @Override public void removeFloat() {
        
        hideFloat();
        instance = null;
    }

    @Override public void showFloat() {
        
        if (instance != null) {
            
            createFloatView();
            // From HIDE this shows the button, from WAIT it wakes it, and in STANDBY it changes
            // nothing.
            transit(FloatViewState.STANDBY);
        }
    }

    @Override public void hideFloat() {
        
        // A null token removes every pending message, so no AUTO_TRANSIT fires after the overlay
        // is gone.
        mHandler.removeCallbacksAndMessages(null);

        if (mFloatLayout != null) {
            
            if (mWindowManager == null) {
                
                mWindowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
            }
            // Both windows are removed together and nulled, which lets createFloatView rebuild
            // them; mFLParams is kept.
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.removeView(mExpandedFloatLayout);
            mFloatLayout = null;
            mExpandedFloatLayout = null;
        }
    }

    /**
     * Allowed moves are EXPANDED, WAIT, HIDE or DRAG to STANDBY, and STANDBY to EXPANDED or WAIT;
     * anything else, or any call during a running transition, is ignored.
     */
    private void transit(FloatViewState dst) {
        
        if (mTransitting) return;

        switch (dst) {
            case STANDBY:
                switch (mCurState) {
                    case EXPANDED:
                        _EXPANDED_to_STANDBY();
                        break;
                    case WAIT:
                        _WAIT_to_STANDBY();
                        break;
                    case HIDE:
                        _HIDE_to_STANDBY();
                        break;
                    case DRAG:
                        _DRAG_to_STANDBY();
                        break;
                    default:
                        break;
                }
                break;
            case EXPANDED:
                switch (mCurState) {
                    case STANDBY:
                        _STANDBY_to_EXPANDED();
                        break;
                    default:
                        break;
                }
                break;
            case WAIT:
                switch (mCurState) {
                    case STANDBY:
                        _STANDBY_to_WAIT();
                        break;
                    default:
                        break;
                }
                break;
            case DRAG:
            case HIDE:
            default:
                break;
        }
    }

    /**
     * Before Lollipop the WAIT slide animates the button's margins, so they are put back to 0
     * here; later versions use translationX and need no reset.
     */
    private void _resetFVMargin() {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFloatView
                .getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mFloatView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs without animation, so the state is committed at once and mTransitting is cleared within
     * the same call.
     */
    private void _HIDE_to_STANDBY() {
        
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        mFloatLayout.setVisibility(View.VISIBLE);
        // x = 0 puts the button flush against its docked edge.
        mFLParams.x = 0;
        mWindowManager.updateViewLayout(mFloatLayout, mFLParams);

        mTransitting = false;
        mCurState = mDstState;

        if (mFloatLayout != null) {
            
            mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
        }
        // Both windows must carry the same params so the expanded copy opens exactly over the
        // button.
        if (mExpandedFloatLayout != null) {
            
            mWindowManager.updateViewLayout(mExpandedFloatLayout, mFLParams);
        }

        _resetFVMargin();

        // Starts the countdown to the dimmed WAIT look.
        Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
        mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
    }

    /**
     * Swaps to the full logo and removes the grey filter, then slides the button out by half its
     * size over 300 ms; a height of 96 slides from −48 (left) or +48 (right) to 0.
     */
    private void _WAIT_to_STANDBY() {
        
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        mFloatView
            .setImageResource(ResourceUtils.getDrawableId(mContext, "yyh_sdk_floatpoint_logo"));
        mExpandedFloatView
            .setImageResource(ResourceUtils.getDrawableId(mContext, "yyh_sdk_floatpoint_logo"));
        mFloatView.setColorFilter(null);

        ObjectAnimator animator = null;
        // Margins move the button inside its window on old versions; translationX on the whole
        // collapsed layout is used on Lollipop and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            
            animator = ObjectAnimator.ofFloat(mFVAnimator, (mLeft ? "leftMargin" : "rightMargin"),
                new float[] { -mFloatViewBarHeight / 2, 0.0f });
        } else {
            
            animator = ObjectAnimator.ofFloat(mFloatLayout, "translationX",
                new float[] { mLeft ? -mFloatViewBarHeight / 2 : mFloatViewBarHeight / 2, 0.0f });
        }
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                
            }

            @Override public void onAnimationEnd(Animator animation) {
                
                mTransitting = false;
                mCurState = mDstState;

                // Schedules the next dimming, since STANDBY always counts down.
                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override public void onAnimationCancel(Animator animation) {
                
            }

            @Override public void onAnimationRepeat(Animator animation) {
                
            }
        });

        animator.start();
    }

    /**
     * Shows the edge-specific image and turns the collapsed button grey through a zero-saturation
     * colour matrix; the expanded copy keeps its colours.
     */
    private void _STANDBY_to_WAIT() {
        
        mTransitting = true;
        mDstState = FloatViewState.WAIT;

        mHandler.removeMessages(AUTO_TRANSIT);

        mFloatView.setImageResource(ResourceUtils.getDrawableId(mContext,
            mLeft ? "yyh_sdk_floatpoint_logo_left" : "yyh_sdk_floatpoint_logo_right"));
        mExpandedFloatView.setImageResource(ResourceUtils.getDrawableId(mContext,
            mLeft ? "yyh_sdk_floatpoint_logo_left" : "yyh_sdk_floatpoint_logo_right"));
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mFloatView.setColorFilter(filter);

        // Both branches animate from 0 to 0, so the effect is to hold mTransitting set for 300 ms
        // before WAIT is committed.
        ObjectAnimator animator = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            
            animator = ObjectAnimator.ofFloat(mFVAnimator, (mLeft ? "leftMargin" : "rightMargin"),
                new float[] { 0.0f, mLeft ? 0.0f : 0.0f });
        } else {
            
            animator = ObjectAnimator.ofFloat(mFloatLayout, "translationX",
                new float[] { 0.0f, mLeft ? 0.0f : 0.0f });
        }
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                
            }

            // No AUTO_TRANSIT is scheduled here; WAIT lasts until the user taps or showFloat runs.
            @Override public void onAnimationEnd(Animator animation) {
                
                mTransitting = false;
                mCurState = mDstState;
            }

            @Override public void onAnimationCancel(Animator animation) {
                
            }

            @Override public void onAnimationRepeat(Animator animation) {
                
            }
        });

        animator.start();
    }

    /**
     * Shrinks the expanded bar's clip from its full width to half the collapsed width on the
     * docked edge over 500 ms; with widths 300 and 96 on the right, the clip ends as Rect(252, 0,
     * 300, h).
     */
    private void _EXPANDED_to_STANDBY() {
        
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        ObjectAnimator animator =
            ObjectAnimator.ofObject(mExpandedFloatViewBar, "clipBounds", new RectEvaluator(),
                new Rect(0, 0, mExpandedWidth, mFloatViewBarHeight), mLeft ? new Rect(0, 0,
                    mCollapsedWidth / 2, mFloatViewBarHeight) : new Rect(
                    mExpandedWidth - mCollapsedWidth / 2, 0, mExpandedWidth, mFloatViewBarHeight));
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                
            }

            @Override public void onAnimationEnd(Animator animation) {
                

                mTransitting = false;
                mCurState = mDstState;

                if (mExpandedFloatLayout != null) {
                    
                    // Hidden only after the clip finishes, so the shrinking bar stays visible
                    // throughout; the null check covers hideFloat during the animation.
                    mExpandedFloatLayout.setVisibility(View.GONE);
                }

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override public void onAnimationCancel(Animator animation) {
                
            }

            @Override public void onAnimationRepeat(Animator animation) {
                
            }
        });

        animator.start();
    }

    /**
     * Makes the expanded window visible first, so the growing clip is what the user sees; the clip
     * opens from half the button on the docked edge to the full bar.
     */
    private void _STANDBY_to_EXPANDED() {
        

        mExpandedFloatLayout.setVisibility(View.VISIBLE);

        mTransitting = true;
        mDstState = FloatViewState.EXPANDED;

        mHandler.removeMessages(AUTO_TRANSIT);

        ObjectAnimator animator =
            ObjectAnimator.ofObject(mExpandedFloatViewBar, "clipBounds", new RectEvaluator(), mLeft
                ? new Rect(0, 0, mCollapsedWidth / 2, mFloatViewBarHeight) : new Rect(
                mExpandedWidth - mCollapsedWidth / 2, 0, mExpandedWidth, mFloatViewBarHeight),
                new Rect(0, 0, mExpandedWidth, mFloatViewBarHeight));
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                
            }

            @Override public void onAnimationEnd(Animator animation) {
                
                mTransitting = false;
                mCurState = mDstState;

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override public void onAnimationCancel(Animator animation) {
                
            }

            @Override public void onAnimationRepeat(Animator animation) {
                
            }
        });

        animator.start();
    }

    /**
     * Picks the edge by the button's centre: width 1080, size 96, docked left at x = 600 gives 600
     * + 48 > 540, so it moves right and x becomes 1080 − 600 − 96 = 384, counted from the right.
     */
    private void _DRAG_to_STANDBY() {
        

        mTransitting = true;
        mDstState = FloatViewState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        boolean left = mLeft;

        // For a right-docked button x counts from the right, so a centre under half the width
        // means it still lies in the right half.
        if (mLeft && mFLParams.x + mFloatViewBarHeight / 2 > mWinSize.x / 2
            || !mLeft && mFLParams.x + mFloatViewBarHeight / 2 < mWinSize.x / 2) {
            
            mLeft = false;
        } else {
            mLeft = true;
        }

        // Only a real side change mirrors the expanded copy's button gravity and bar padding and
        // switches the window gravity.
        if (left != mLeft) {
            
            FrameLayout.LayoutParams expandedLayoutParams = (FrameLayout.LayoutParams) mExpandedFloatView
                .getLayoutParams();
            expandedLayoutParams.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
            mExpandedFloatView.setLayoutParams(expandedLayoutParams);

            int paddingL = mExpandedFloatViewBar.getPaddingLeft();
            int paddingR = mExpandedFloatViewBar.getPaddingRight();
            mExpandedFloatViewBar.setPadding(paddingR, 0, paddingL, 0);

            // The new gravity applies on the first animation frame, since setTranslationX pushes
            // this same params object.
            mFLParams.gravity = Gravity.TOP | (!mLeft ? Gravity.RIGHT : Gravity.LEFT);
            mFLParams.x = mWinSize.x - mFLParams.x - mFloatViewBarHeight;
        }

        // Slides x from its current value to 0 against the chosen edge, updating only the
        // collapsed window on each frame.
        ObjectAnimator animator =
            ObjectAnimator.ofFloat(mFLAnimator, "translationX", new float[] { mFLParams.x, 0.0f });
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override public void onAnimationStart(Animator animation) {
                
            }

            @Override public void onAnimationEnd(Animator animation) {
                
                mTransitting = false;
                mCurState = mDstState;

                // The expanded window is synced to the final params only once, at the end; the
                // null checks cover hideFloat during the animation.
                if (mFloatLayout != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
                }
                if (mExpandedFloatLayout != null) {
                    mWindowManager.updateViewLayout(mExpandedFloatLayout, mFLParams);
                }

                _resetFVMargin();

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override public void onAnimationCancel(Animator animation) {
                
            }

            @Override public void onAnimationRepeat(Animator animation) {
                
            }
        });

        animator.start();
    }

    /**
     * Exposes window params as animatable setter properties for ObjectAnimator; every setter
     * writes into the shared mFLParams and pushes it only while the view is attached, so after
     * hideFloat the params still change but no window is updated.
     */
    private class WindowLayoutAnimator {
        
        private WindowManager.LayoutParams mParams;
        private View mView;

        public WindowLayoutAnimator(View view, WindowManager.LayoutParams params) {
            
            mView = view;
            mParams = params;
        }

        /**
         * Target of the "translationX" property in _DRAG_to_STANDBY; fractions are truncated to
         * whole pixels.
         */
        public void setTranslationX(float x) {
            
            mParams.x = (int) x;

            if (mView != null && mView.getParent() != null && mParams != null) {
                
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setTranslationY(float y) {
            
            mParams.y = (int) y;

            if (mView != null && mView.getParent() != null && mParams != null) {
                
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        /**
         * Used during dragging to move both axes with one layout update.
         */
        public void setTranslation(float x, float y) {
            
            mParams.x = (int) x;
            mParams.y = (int) y;

            if (mView != null && mView.getParent() != null && mParams != null) {
                
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setWidth(float width) {
            
            mParams.width = (int) width;

            if (mView != null && mView.getParent() != null && mParams != null) {
                
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setHeight(float height) {
            
            mParams.height = (int) height;

            if (mView != null && mView.getParent() != null && mParams != null) {
                
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }
    }

    /**
     * Setter target for the pre-Lollipop margin slide, changing the button's position inside its
     * own window rather than moving the window.
     */
    private class MarginLayoutAnimator {
        
        private View mView;

        public MarginLayoutAnimator(View view) {
            
            mView = view;
        }

        /**
         * Reached through the "leftMargin" property name; the value is truncated to an int.
         */
        public void setLeftMargin(float value) {
            
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
            layoutParams.leftMargin = (int) value;

            if (mView != null) {
                
                mView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Reached through the "rightMargin" property name, used when the button is docked right.
         */
        public void setRightMargin(float value) {
            
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView
                .getLayoutParams();
            layoutParams.rightMargin = (int) value;

            if (mView != null) {
                
                mView.setLayoutParams(layoutParams);
            }
        }
    }

}
