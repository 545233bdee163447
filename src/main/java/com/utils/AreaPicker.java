/*
 * Shows a three-column province, city and district picker in a dialog, built from region data read
 * from disk and kept in memory by a process-wide singleton. Changing the province refills the city
 * column, which in turn refills the district column, so the three columns always describe one
 * consistent path. The OK button maps the three picker values back into the lists and passes names
 * and codes to the callback. A province or city without children shows one blank entry and is
 * reported as empty strings.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.api.CityListRequest;
import com.bean.Attribute;
import com.bean.CategoryGroup;
import com.bean.ItemGroup;
import com.selnovia.common.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import f.FileUtil;

/**
 * 省、市、区三列联动的地区选择框。地区数据是 CityListRequest 下载后存下的文件（FileUtil.dataDir + "dq_v"），
 * 还没有这个文件时 show 返回 false，调用方先请求 CityListRequest 再调 show。
 * 省名在 ItemGroup.getCode()、市名在 CategoryGroup.getDescription()、区名在 Attribute.getValue()，
 * 编码都是各自的 getId()。
 */
public class AreaPicker {

    /**
     * Receives the names first and then the codes. The city and district values are empty strings
     * when the chosen province or city has no children.
     */
    public interface AreaCallback {
        void onRegionSelected(String province, String city, String district,
                              String provinceCode, String cityCode, String districtCode);
    }

    /**
     * Created lazily by getInstance, so the loaded province list lives as long as the process.
     */
    static AreaPicker instance;

    /**
     * Null or empty means the data is not loaded yet; loadProvinces keeps retrying the file until
     * it yields a non-empty list.
     */
    List<ItemGroup> provinces;

    public static synchronized AreaPicker getInstance() {
        if (instance == null) instance = new AreaPicker();
        return instance;
    }

    /**
     * 打开选择框，current 是当前的省、市、区名，用来定位初始选项。没有地区数据时返回 false。
     */
    public boolean show(Activity activity, final AreaCallback callback, String[] current) {
        if (!loadProvinces()) return false;
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        final NumberPicker districtPicker = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provincePicker, params);
        layout.addView(cityPicker, params);
        layout.addView(districtPicker, params);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            // Blocking descendant focus keeps the keyboard from opening on the pickers' inner edit
            // fields. Turning wrapping off keeps the first and last entries at the ends.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(false);
        }

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) provinceNames[i] = provinces.get(i).getCode();
        // current[0] sets the starting province, and fillCities then uses current[1] and
        // current[2], so a full initial path is restored in one pass.
        setValues(provincePicker, provinceNames, indexOf(provinceNames, current, 0));
        fillCities(provincePicker, cityPicker, districtPicker, current);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passing null for current resets the city and district to their first entries
                // after a province change.
                fillCities(provincePicker, cityPicker, districtPicker, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(provincePicker, cityPicker, districtPicker, null);
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle(R.string.view_area_title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ItemGroup province = provinces.get(provincePicker.getValue());
                        // An empty city list leaves city null and skips the index lookup, so the
                        // blank placeholder entry is never read as an item; the same applies to
                        // districts.
                        CategoryGroup city = province.getItems().isEmpty() ? null
                                : province.getItems().get(cityPicker.getValue());
                        Attribute district = city == null || city.getItems().isEmpty() ? null
                                : city.getItems().get(districtPicker.getValue());
                        callback.onRegionSelected(province.getCode(),
                                city == null ? "" : city.getDescription(),
                                district == null ? "" : district.getValue(),
                                province.getId(),
                                city == null ? "" : city.getId(),
                                district == null ? "" : district.getId());
                    }
                })
                .show();
        return true;
    }

    /**
     * Reads the province from its picker's current value, so the province column must be set
     * before this runs.
     */
    void fillCities(NumberPicker provincePicker, NumberPicker cityPicker, NumberPicker districtPicker, String[] current) {
        List<CategoryGroup> cities = provinces.get(provincePicker.getValue()).getItems();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getDescription();
        setValues(cityPicker, names, indexOf(names, current, 1));
        fillDistricts(provincePicker, cityPicker, districtPicker, current);
    }

    void fillDistricts(NumberPicker provincePicker, NumberPicker cityPicker, NumberPicker districtPicker, String[] current) {
        List<CategoryGroup> cities = provinces.get(provincePicker.getValue()).getItems();
        // With no cities the district list is empty and its column shows only the blank entry.
        List<Attribute> districts = cities.isEmpty() ? new ArrayList<Attribute>()
                : cities.get(cityPicker.getValue()).getItems();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) names[i] = districts.get(i).getValue();
        setValues(districtPicker, names, indexOf(names, current, 2));
    }

    static void setValues(NumberPicker picker, String[] names, int value) {
        // 先清掉旧的显示值，避免新列表比旧的短时越界
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Five names give a range of 0 to 4. Zero names give 0 to 0 with a single blank label, so
        // the range and the labels stay the same size.
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        // value comes from indexOf, which returns either a position inside names or 0.
        picker.setValue(value);
    }

    /**
     * Returns the position of current[column] in names. Returns 0 when current is null, too short,
     * holds null at that column, or holds a name that is not in the list.
     */
    static int indexOf(String[] names, String[] current, int column) {
        if (current == null || current.length <= column || current[column] == null) return 0;
        for (int i = 0; i < names.length; i++) {
            if (current[column].equals(names[i])) return i;
        }
        return 0;
    }

    /**
     * 读下载过的地区文件，读过一次就留在内存里。
     */
    boolean loadProvinces() {
        if (provinces != null && !provinces.isEmpty()) return true;
        File file = new File(FileUtil.dataDir + "dq_v");
        if (!file.exists()) return false;
        try {
            FileInputStream in = new FileInputStream(file);
            // The whole file is read into one array sized to its length. The loop repeats because
            // a single read may return fewer bytes, and it stops early at end of stream.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            in.close();
            CityListRequest request = new CityListRequest();
            // Only the bytes actually read are decoded as UTF-8 and parsed through
            // CityListRequest.parseCached.
            request.parseCached(new String(bytes, 0, read, "UTF-8"));
            provinces = request.getProvinces();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // An empty parsed list also counts as no data, and the next call reads the file again.
        return !provinces.isEmpty();
    }
}
