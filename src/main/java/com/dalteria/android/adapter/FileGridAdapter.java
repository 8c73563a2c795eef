/*
 * Shows the image grid of an interaction post by converting its file beans into the report file
 * type and handing them to ReportImageAdapter, which does all the layout and binding.
 */
package com.dalteria.android.adapter;

import android.content.Context;

import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动帖子里的图片九宫格：与爆料的九宫格（{@link ReportImageAdapter}）一样，两张或四张时用两列的大图，其余用小图。
 */
public class FileGridAdapter extends ReportImageAdapter {

    public FileGridAdapter(Context context, List<ItemsBean.FilesBean> files) {
        super(context, asReportFiles(files));
    }

    /**
     * Copies only the URL of each file into a new report file bean, keeping the order and the
     * count; a null list stays null rather than becoming an empty one.
     */
    private static List<ReportItemsBean.FilesBean> asReportFiles(List<ItemsBean.FilesBean> files) {
        if (files == null) {
            return null;
        }
        List<ReportItemsBean.FilesBean> reportFiles = new ArrayList<>(files.size());
        for (ItemsBean.FilesBean file : files) {
            ReportItemsBean.FilesBean reportFile = new ReportItemsBean.FilesBean();
            reportFile.setUrl(file.getUrl());
            reportFiles.add(reportFile);
        }
        return reportFiles;
    }
}
