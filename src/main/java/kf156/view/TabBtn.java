package kf156.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltelio.app.R;

/**
 * Tab button that inflates an icon, a label, a badge and a selection indicator. setup stores the
 * index, the icons and the click listener. select and deselect swap the icon, the text colour and
 * the background. The indicator animation plays only when the tab changes from not selected to
 * selected. Text colours change only after useDefaultTextColors has been called.
 */
public class TabBtn extends RelativeLayout {

	public TabBtn(Context context) {
		super(context);
		init(context);
	}
	
	public TabBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private TextView badgeText;
	private TextView labelView;
	private boolean configured;
	private View indicatorView;
	private boolean colorsSet;
	/**
	 * -1 means no icon was given.
	 */
	private int normalIcon = -1;
	private int selectedIcon = -1;
	private int tabIndex;
	private boolean selected;
	private int normalTextColor = -1;
	private int selectedTextColor;
	private int selectedBackground;
	private ImageView iconView;
	
	private void init(Context context) {
		configured = false;
		selected = false;
		selectedBackground = 0;
		LayoutInflater.from(context).inflate(R.layout.tab_btn, this, true);
		indicatorView = findViewById(R.id.tab_btn_select_indicator);
		labelView = (TextView) findViewById(R.id.tab_btn_label_view);
		iconView = (ImageView) findViewById(R.id.tab_btn_icon_view);
		badgeText = (TextView) findViewById(R.id.tab_btn_badge);
	}
	
	public final int getTabIndex() {
		return tabIndex;
	}
	
	public final void setup(int tabIndex, int label, int icon, int selectedIcon, OnClickListener l) {
		configured = true;
		setOnClickListener(l);
		// -1 hides the label; any other value is used as a string resource id.
		if (label == -1)
			labelView.setVisibility(View.GONE);
		else
			labelView.setText(label);
		iconView.setImageResource(icon);
		this.tabIndex = tabIndex;
		this.normalIcon = icon;
		this.selectedIcon = selectedIcon;
	}
	
	public final void useDefaultTextColors() {
		// Opaque ARGB grey for normal and orange for selected.
		this.normalTextColor = 0xFF757576;
		this.selectedTextColor = 0xFFF27D00;
		colorsSet = true;
	}

	public final void select() {
		// Checked before selected is set, so repeated select calls do not replay the animation.
		if (!selected) {
			Animation enlarge = AnimationUtils.loadAnimation(getContext(), R.anim.tab_btn_select_indicator_animation);
			indicatorView.startAnimation(enlarge);
		}
		selected = true;
		// With the default 0, the background resource is removed.
		setBackgroundResource(selectedBackground);
		if (selectedIcon != -1)
			iconView.setImageResource(selectedIcon);
		if (colorsSet)
			labelView.setTextColor(selectedTextColor);
	}
	
	public final void deselect() {
		selected = false;
		setBackgroundColor(Color.parseColor("#00000000"));
		// Only swaps back when a selected icon was set, since otherwise the icon never changed.
		if (selectedIcon != -1)
			iconView.setImageResource(normalIcon);
		if (colorsSet)
			labelView.setTextColor(normalTextColor);
	}
	
}
