/*
 * Shows a single-column choice dialog for a list of options set beforehand. setPicker stores the
 * list; show turns every option into a display name and builds a NumberPicker inside an
 * AlertDialog. The OK button reports the chosen index through OptionSelectListener, and cancel
 * reports nothing. Settings take effect at the next show call, because each call builds a new
 * picker.
 */
package v.Widget.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import org.cj.b.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择框：列出 setPicker 给的选项（BaseBean 显示 getName()，其余显示 toString()），
 * 点确定后以 (选中序号, 0, 0) 回调 OptionSelectListener。
 */
public class OptionPicker<T> {

    public interface OptionSelectListener {
        /**
         * Three indexes, matching a three-column picker; here the first one carries the choice.
         */
        void onOptionSelected(int option1, int option2, int option3);
    }

    final Activity activity;
    List<T> options = new ArrayList<>();
    boolean cyclic = false;
    /**
     * 联动：后面的列随第一列变化。这里只有一列，没有可联动的列。
     */
    boolean linkage = false;
    OptionSelectListener listener;

    public OptionPicker(Activity activity) {
        this.activity = activity;
    }

    public void setPicker(ArrayList<T> options) {
        // The list is stored, not copied, so later changes to it appear at the next show.
        this.options = options;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Nothing is shown for a null or empty list, which also keeps setMaxValue from receiving
        // -1.
        if (options == null || options.isEmpty()) return;
        final NumberPicker picker = new NumberPicker(activity);
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            T item = options.get(i);
            // BaseBean entries show getName(); any other entry shows String.valueOf of itself.
            names[i] = item instanceof BaseBean ? ((BaseBean) item).getName() : String.valueOf(item);
        }
        picker.setMinValue(0);
        // The picker's values are the indexes 0..size-1, and the displayed values map each index
        // to its name; three options give values 0 to 2.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // When cyclic is on, the wheel wraps from the last option to the first.
        picker.setWrapSelectorWheel(cyclic);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getValue is the index into options; the picker is final so this listener
                        // can read it.
                        if (listener != null) listener.onOptionSelected(picker.getValue(), 0, 0);
                    }
                })
                .show();
    }
}
