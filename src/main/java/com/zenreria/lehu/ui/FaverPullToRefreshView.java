/*
 * Lays out a header, one scrollable child and a footer in a vertical LinearLayout, and moves them
 * all by changing the header's top margin. The header starts at a margin of -headerHeight, so it
 * sits above the view. Dragging down raises the margin toward 0 to reveal the header; dragging up
 * lowers it past -headerHeight, so the content slides up and the footer shows.
 * onInterceptTouchEvent decides when a drag belongs to this view and sets pullDirection, and
 * onTouchEvent then moves the header and, on release, calls the refresh or load-more listener.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.lehu.R;

public class FaverPullToRefreshView extends LinearLayout {
	/**
	 * These states are shared by headerState and footerState; PULL_UP and PULL_DOWN are the values
	 * of pullDirection.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;

	private LayoutInflater inflater;
	private View headerView;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private ImageView headerImage;
	private TextView headerText;

	private AdapterView adapterView;
	private ScrollView scrollView;

	private int headerHeight;
	private int footerHeight;

	private int pullDirection;
	/**
	 * Raw screen Y of the last handled touch, so deltas do not depend on where this view sits.
	 */
	private int lastTouchY;

	private int headerState;
	private int footerState;

	/**
	 * Turns the footer arrow half a turn about its center; the constructor sets 250 ms and
	 * fillAfter so the arrow stays turned.
	 */
	private RotateAnimation arrowUpAnimation = new RotateAnimation(0, -180,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	private RotateAnimation arrowDownAnimation;
	private View footerView;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	private TextView footerText;
	private OnLoadMoreListener loadMoreListener;
	private OnRefreshListener refreshListener;
	private boolean disabled;

	@SuppressWarnings("deprecation")
	public FaverPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(250);
		arrowDownAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		headerView = inflater.inflate(
				R.layout.favor_refresh_header, this, false);
		headerImage = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		headerTime = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before layout so its height is known in time to hide it with a
		// negative top margin.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, headerHeight);
		layoutParams.topMargin = -headerHeight;
		addView(headerView, layoutParams);
	}

	/**
	 * Moves the header by 30% of the finger movement, so a 100 px drag changes the margin by 30,
	 * and returns the resulting margin. While pulling up, downward moves stop once the margin is
	 * back at -headerHeight; while pulling down, upward moves stop there too. The check uses the
	 * old margin, so the last step can overshoot: with headerHeight 60, margin -50 and delta -100
	 * in PULL_DOWN mode, the new margin is -80.
	 */
	private int applyHeaderDelta(int delta) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();

		float x = lp.topMargin + delta * 0.3f;

		if (delta <= 0 || pullDirection != PULL_UP
				|| Math.abs(lp.topMargin) > headerHeight) {
			if (delta >= 0 || pullDirection != PULL_DOWN
					|| Math.abs(lp.topMargin) < headerHeight) {
				lp.topMargin = (int) x;
				headerView.setLayoutParams(lp);
				invalidate();
			}
		}
		return lp.topMargin;
	}

	/**
	 * Measures a view that has not been laid out: height is exact when the params give a positive
	 * height, otherwise unconstrained, and a view without params is treated as full width with
	 * wrap-content height.
	 */
	private static void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);

		int heightSpec;
		int lpHeight = params.height;
		if (lpHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
		invalidate();
	}

	/**
	 * Expects header, content and footer, so fewer than three children throws. The last child, the
	 * footer, is skipped, and if several children match, the last one found is kept.
	 */
	private void findScrollableChild() {
		int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			if ((child instanceof AdapterView)) {
				adapterView = ((AdapterView) child);
			}
			if ((child instanceof ScrollView)) {
				scrollView = ((ScrollView) child);
			}
		}
		if ((adapterView == null) && (scrollView == null))
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
	}

	public final void refreshComplete() {
		setHeaderTopMargin(-headerHeight);
		headerState = PULL_TO_REFRESH;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Setting the margin back to -headerHeight hides the footer again below the view.
	 */
	public final void loadMoreComplete() {
		setHeaderTopMargin(-headerHeight);
		footerState = PULL_TO_REFRESH;
	}

	public final void showHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// Added after the XML children, so the footer ends up last, below the content, while the
		// header added in the constructor stays first.
		footerView = inflater.inflate(R.layout.favor_refresh_footer, this,
				false);

		footerImage = (ImageView) footerView
				.findViewById(R.id.pull_to_load_image);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress);
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, footerHeight);
		addView(footerView, layoutParams);

		findScrollableChild();
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastTouchY;
			// Drags of 6 px or less are left to the child. lastTouchY is not updated on moves
			// here, so the first move onTouchEvent sees covers the whole distance since the down
			// event.
			if (Math.abs(deltaY) > 6) {

				boolean intercept = false;
				// leaving this block early skips the remaining checks
				check: {
					// No new drag is taken while a refresh or load-more is running.
					if ((headerState == REFRESHING) || (footerState == REFRESHING)) {
						break check;
					}
					if (adapterView != null) {
						if (deltaY > 0) {
							View child = adapterView.getChildAt(0);
							if (child == null) {
								break check;
							}
							if ((adapterView.getFirstVisiblePosition() == 0)
									&& (child.getTop() == 0)) {
								intercept = true;
								pullDirection = PULL_DOWN;
								break check;
							}
							// A list with top padding counts as being at the top when its first
							// child is within 8 px of that padding.
							int top = child.getTop();
							int padding = adapterView.getPaddingTop();
							if ((adapterView.getFirstVisiblePosition() == 0)
									&& (Math.abs(top - padding) <= 8)) {
								intercept = true;
								pullDirection = PULL_DOWN;
								break check;
							}
						} else if (deltaY < 0) {
							View lastChild = adapterView.getChildAt(adapterView
									.getChildCount() - 1);
							if (lastChild == null) {
								break check;
							}
							// A pull-up is taken only when the last item is visible and its bottom
							// is inside this view.
							if ((lastChild.getBottom() <= getHeight())
									&& (adapterView.getLastVisiblePosition() == adapterView
											.getCount() - 1)) {
								intercept = true;
								pullDirection = PULL_UP;
								break check;
							}
						}
					}
					// Also checked when an AdapterView was found but did not claim the drag.
					if (scrollView != null) {
						View child = scrollView.getChildAt(0);
						if ((deltaY > 0) && (scrollView.getScrollY() == 0)) {
							intercept = true;
							pullDirection = PULL_DOWN;
						} else if ((deltaY < 0)
								&& (child.getMeasuredHeight() <= getHeight()
										+ scrollView.getScrollY())) {
							intercept = true;
							pullDirection = PULL_UP;
						}
					}
				}
				if (intercept) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent e) {
		// While disabled, every event is consumed and nothing moves.
		if (this.disabled) {
			return true;
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int topMargin = ((LinearLayout.LayoutParams) headerView
					.getLayoutParams()).topMargin;
			// On release, a pull-down that reached margin 0 pins the header open and refreshes; a
			// shorter pull snaps back to -headerHeight.
			if (pullDirection == PULL_DOWN) {
				if (topMargin >= 0) {
					headerState = REFRESHING;
					setHeaderTopMargin(0);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setHeaderTopMargin(-headerHeight);
				}

			} else if (pullDirection == PULL_UP) {
				// A pull-up must push the margin to -(headerHeight + footerHeight) or lower, e.g.
				// -100 with a 60 px header and a 40 px footer. The footer then stays visible, with
				// its arrow replaced by the progress bar, while onLoadMore runs.
				if (Math.abs(topMargin) >= headerHeight + footerHeight) {
					footerState = REFRESHING;
					setHeaderTopMargin(-(headerHeight + footerHeight));
					footerImage.setVisibility(View.GONE);
					footerImage.clearAnimation();
					footerImage.setImageDrawable(null);
					footerProgress.setVisibility(View.VISIBLE);
					if (loadMoreListener != null) {
						this.loadMoreListener.onLoadMore();
					}
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int deltaY = y - lastTouchY;
			if (pullDirection == PULL_DOWN) {
				int topMargin = applyHeaderDelta(deltaY);
				// Reaching margin 0 switches to RELEASE_TO_REFRESH; a margin strictly between
				// -headerHeight and 0 goes back to PULL_TO_REFRESH.
				if ((topMargin >= 0) && (headerState != RELEASE_TO_REFRESH)) {
					headerState = RELEASE_TO_REFRESH;
				} else if ((topMargin < 0) && (topMargin > -headerHeight)) {
					headerState = PULL_TO_REFRESH;
				}
			} else if (pullDirection == PULL_UP) {
				int topMargin = applyHeaderDelta(deltaY);
				if ((Math.abs(topMargin) >= headerHeight + footerHeight)
						&& (footerState != RELEASE_TO_REFRESH)) {
					this.footerImage.clearAnimation();
					this.footerImage.startAnimation(this.arrowUpAnimation);
					footerState = RELEASE_TO_REFRESH;
				} else if (Math.abs(topMargin) < headerHeight + footerHeight) {
					this.footerImage.clearAnimation();
					this.footerImage.startAnimation(this.arrowUpAnimation);
					footerState = PULL_TO_REFRESH;
				}
			}
			// Updated after each move, so the next delta is measured from this event.
			lastTouchY = y;
			break;
		}
		}
		return super.onTouchEvent(e);
	}
}
