/*
 * Collects named text values and named files in two insertion-ordered maps. A repeated name
 * replaces the earlier entry but keeps its original position.
 */
package com.net.http.params;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数：文本项与文件项。
 */
public class FormParams {

    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String name, String value) {
        values.put(name, value);
    }

    public void put(String name, File file) throws FileNotFoundException {
        // A missing file is rejected at put time with its path as the message, so the files map
        // only holds files that existed when added.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(name, file);
    }
}
