/*
 * Shows sales statistics for one shop. init reads the shop passed in the intent, shows its image
 * and name, then sends a SalesStatRequest. When that request succeeds, onRequestSuccess stores the
 * returned SalesStats in overview, and showStatistics writes its totals into the text views,
 * copies its data list into items and redraws the line chart from them. Each chart point takes its
 * y value from an item's max and its x value from the item's 1-based position, and the marker for
 * a touched point uses that same item's min as its label. A failed request shows a dialog whose
 * confirm closes the screen.
 */
package com.ui.activity.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.api.SalesStatRequest;
import com.bean.LineChartHelper;
import com.bean.RangeLimit;
import com.bean.SalesStats;
import com.bean.ShopBean;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selnovia.common.R;
import com.kit.common.text.util.StringUtil;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.utils.AvatarTransformation;
import com.utils.html.HtmlTagHandler;
import com.view.ChartMarkerView;

import core.net.request.ApiRequest;
import f.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Statistics extends BaseActivity {
	private LinearLayout containerLayout;
	/**
	 * Starts empty and is replaced by the request result. showStatistics reads it, so it must run
	 * only after onRequestSuccess has set it.
	 */
	SalesStats overview = new SalesStats();
	private RangeLimit currentItem;
	private LineChart chart;
	ShopBean shop = new ShopBean();
	/**
	 * Chart rows, refilled by showStatistics. entries holds one point for each row with a non-null
	 * max, and the marker callback indexes back into this list.
	 */
	private List<RangeLimit> items = new ArrayList<RangeLimit>();
	/**
	 * Set in drawChart before setupChart runs. The axis, value and marker formatters built in
	 * setupChart read this field each time they format, so it must be assigned first.
	 */
	private DecimalFormat numberFormat;
	private List<Entry> entries;

	@Override
	public int getLayoutId() {
		return R.layout.activity_statistics;
	}

	@Override
	public int getTitleId() {
		return R.string.statistics;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		// The caller must put a ShopBean extra keyed by the class name, because the lines below
		// dereference shop straight away.
		shop = (ShopBean) getIntent().getSerializableExtra(ShopBean.class.getName());
		Glide.with(this).load(shop.getImage()).placeholder(R.drawable.touxiangh)
				.transform(new AvatarTransformation(this))
				.into((ImageView) findViewById(R.id.imageView));
		((TextView) findViewById(R.id.textView1_1)).setText(shop.getName());
		containerLayout = (LinearLayout) findViewById(R.id.container);
		// The result arrives in onRequestSuccess, which fills the screen. A failure arrives in
		// onRequestError.
		sendRequest(new SalesStatRequest(), null, 0);
	}

	/**
	 * Click handler for three buttons. Each opens IBrower with an int extra keyed by IBrower's
	 * simple name, 5, 6 or 23 as coded below; any other view id does nothing.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.button1:
			startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 5));
			break;
		case R.id.button3:
			startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 6));
			break;
		case R.id.button4:
			startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 23));
			break;
		}
	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		// Other request types are handled only by the superclass call above.
		if (request instanceof SalesStatRequest) {
			this.overview = ((SalesStatRequest) request).getStats();
			showStatistics();
		}
	}

	@Override
	public void onRequestError(ApiRequest request, Throwable e) {
		// Only failures of the statistics request show this dialog, and other failures go to the
		// superclass. The cancel callback does nothing, so on cancel the screen stays open with no
		// data filled in.
		if (request instanceof SalesStatRequest) {
			DialogHelper.getInstance().showDialog(getString(R.string.tishi),
					getString(R.string.retry_later), this, new DialogHelper.DialogListener() {
						@Override
						public void onConfirm() {
							// Confirming closes the activity, since the screen has nothing to show
							// without the statistics.
							finish();
						}

						@Override
						public void onCancel() {

						}
					}, false);
		} else
			super.onRequestError(request, e);

	}

	/**
	 * Each line formats a label and a value from overview through a string resource, parses the
	 * result as HTML and styles it with HtmlTagHandler. The totals use a 1.0F handler and the
	 * smaller counts use 1.5F with black. The method ends by replacing items and redrawing the
	 * chart, so calling it again after a new result refreshes the whole screen.
	 */
	void showStatistics() {
		((TextView) findViewById(R.id.textView1_2)).setText("总访问量\t " + overview.getAllFw());

		((TextView) findViewById(R.id.textView2_1)).setText(Html.fromHtml(
				getString(R.string._1_s_f, getString(R.string.total_order), overview.getAllOrder()), null,
				new HtmlTagHandler(1.0F)));
		((TextView) findViewById(R.id.textView2_2)).setText(Html.fromHtml(
				getString(R.string._1_s_f, getString(R.string.total_xs), overview.getAllXse()), null,
				new HtmlTagHandler(1.0F)));
		((TextView) findViewById(R.id.textView2_3)).setText(Html.fromHtml(
				getString(R.string._1_s_f, getString(R.string.total_sr), overview.getAllSr()), null,
				new HtmlTagHandler(1.0F)));

		((TextView) findViewById(R.id.textView3_1)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.order_zr), overview.getZrOrder()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));

		((TextView) findViewById(R.id.textView3_2)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.order_by), overview.getByOrder()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));

		((TextView) findViewById(R.id.textView5_1)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.goods_zs), overview.getZsNum()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));

		((TextView) findViewById(R.id.textView5_2)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.goods_ys), overview.getYsNum()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));

		((TextView) findViewById(R.id.textView6_3)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.v_zsc), overview.getSevenFw()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));
		((TextView) findViewById(R.id.textView6_4)).setText(Html.fromHtml(
				getString(R.string._1_f, getString(R.string.v_zll), overview.getDayFw()), null,
				new HtmlTagHandler(1.5F, Color.BLACK)));

		// Clearing first stops rows of an earlier result from staying in the chart. The same list
		// object is kept and passed on to setupChart.
		items.clear();
		items.addAll(overview.getDataList());
		drawChart();
	}

	private void drawChart() {
		// Drops any chart from an earlier call, so a redraw replaces the chart instead of stacking
		// a second one.
		containerLayout.removeAllViews();
		chart = new LineChart(this);
		// Full width and a fixed height of 700 pixels, because LayoutParams sizes are in pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 700);
		chart.setLayoutParams(layoutParams);
		containerLayout.addView(chart);
		// Up to two decimals with grouping. In a locale using ',' for grouping and '.' for
		// decimals, 1234.5 formats as 1,234.5 and 3.0 as 3.
		numberFormat = new DecimalFormat("#,###.##");
		entries = new ArrayList<>();
		// Rows with a null max are skipped but still use up their index, so x always equals the
		// row's 1-based position. For example, if the second of three rows has no max, the points
		// sit at x 1 and x 3.
		for (int i = 0; i < items.size(); i++) {
			currentItem = items.get(i);
			String xs = currentItem.getMax();
			if (xs != null) {
				// A max that does not parse as a float is plotted as 0 rather than dropped.
				float v = 0.0f;
				try {
					v = Float.parseFloat(xs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// X starts at 1, which the marker callback undoes with pos - 1 when it looks the
				// row up.
				Entry entry = new Entry(i + 1, v);
				entries.add(entry);
			}
		}
		// These drawables and the two yellow colours go to setupChart as the fill choices. names
		// holds one empty label for the single data set, and desc is the empty suffix that the
		// formatters append.
		Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.chart_thisyear_blue);
		Drawable[] drawables = { drawable1,
				ContextCompat.getDrawable(this, R.drawable.chart_callserice_call_casecount) };
		int colorYellow = Color.parseColor("#FFCC00");
		int[] colors = new int[] { colorYellow, colorYellow };
		String[] names = { "" };
		String desc = "";
		setupChart(items, chart, colors, drawables, desc, entries, names);
	}

	/**
	 * Wraps entries as the only data set and lets LineChartHelper build the chart in gray at size
	 * 12. It uses cubic lines and an empty legend form at the top right, and installs the
	 * formatters and marker made below.
	 */
	private void setupChart(final List<RangeLimit> items, LineChart chart, int[] colors,
			Drawable[] drawables, final String desc, List<Entry> entries, String[] names) {
		// The cast to ArrayList holds because drawChart creates entries as an ArrayList.
		List<Entry>[] datas = new ArrayList[] { (ArrayList<Entry>) entries };
		int gray = Color.parseColor("#999999");
		LineChartHelper helper = new LineChartHelper(chart, datas, names, colors, gray, 12.0F);
		helper.setAllDataEnabled(false);
		chart.setScaleMinima(1.0F, 1.0F);
		helper.setAllMode(LineDataSet.Mode.CUBIC_BEZIER);
		helper.setLegendForm(Legend.LegendForm.EMPTY, 12.0F, gray);
		helper.setLegendPosition(Legend.LegendVerticalAlignment.TOP, Legend.LegendHorizontalAlignment.RIGHT,
				Legend.LegendOrientation.HORIZONTAL);
		// Left-axis labels: any value whose formatted text contains a decimal point gets an empty
		// label, so only whole-number ticks are labelled. For example, 2.5 shows nothing and 1000
		// shows 1,000.
		IAxisValueFormatter leftValueFormatter = new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				String value2 = numberFormat.format(value);
				if (value2.contains(".")) {
					value2 = "";
				}
				return value2;
			}
		};
		// Right-axis labels show every value, formatted and followed by desc.
		IAxisValueFormatter rightValueFormatter = new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return numberFormat.format(value) + desc;
			}
		};
		helper.setAxisValueFormatters(leftValueFormatter, rightValueFormatter);
		// Per-point labels use the same format, though data.setDrawValues(false) at the end turns
		// them off.
		IValueFormatter lineLabelFormatter = new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int i,
					ViewPortHandler viewPortHandler) {
				return numberFormat.format(value) + desc;
			}
		};
		helper.setValueFormatter(lineLabelFormatter);

		// The marker shows the touched point. Its callback gets the point's x position and its y
		// value as text.
		final ChartMarkerView marker = new ChartMarkerView(this, R.layout.custom_marker_view_layout);
		ChartMarkerView.CallBack callBack = new ChartMarkerView.CallBack() {
			@Override
			public void onRefresh(float position, String text) {
				// Position is the point's x value, so truncating gives the 1-based row index set
				// in drawChart. For example, x 3.0 gives pos 3 and reads items.get(2).
				int pos = (int) position;
				if (pos >= 0) {
					String value = "";
					if (pos <= items.size()) {
						if (!StringUtil.isEmpty("")) {
						}
						// The marker reads label, then ".", then the plotted value (text), then desc.
						value = items.get(pos - 1).getMin() + "."
								+ numberFormat.format(Float.parseFloat(text))
								+ desc;
					}
					// The text is still set when pos is past the end of items, and in that case it
					// is empty.
					marker.getTvContent().setText(value);
				}
			}
		};
		marker.setCallBack(callBack);
		helper.setMarker(marker);
		LineData data = chart.getData();
		// Turns off the drawn value labels, so a value is read through the marker instead.
		data.setDrawValues(false);
	}

	private void applyChartFill(LineChartHelper helper, Drawable[] drawables, int[] colors) {// 设置区域颜色或图片
		// API 18 and later get the drawable array, and earlier versions get the colour array, with
		// the other argument passed as null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			helper.setDataStyles(drawables, null, true);
		} else {
			helper.setDataStyles(null, colors, true);
		}
	}
}
