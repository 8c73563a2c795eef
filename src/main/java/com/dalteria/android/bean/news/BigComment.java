/*
 * Groups one main comment with its replies and a separate reply total; serializing it also needs
 * the LayerComment objects to be serializable.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组盖楼评论：MainComment 主评论，LayerCommentList 其回复，LayerCount 回复总数。
 */
public class BigComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private LayerComment MainComment;
    /**
     * Starts as an empty ArrayList, so a fresh object returns a non-null list, but
     * setLayerCommentList(null) replaces it with null.
     */
    private List<LayerComment> LayerCommentList = new ArrayList<LayerComment>();
    /**
     * Set independently and never counted from the list; with 3 replies loaded and LayerCount 12,
     * 9 replies are not in this object.
     */
    private int LayerCount;

    public LayerComment getMainComment() {
        return MainComment;
    }

    public void setMainComment(LayerComment mainComment) {
        this.MainComment = mainComment;
    }

    public List<LayerComment> getLayerCommentList() {
        return LayerCommentList;
    }

    public void setLayerCommentList(List<LayerComment> layerCommentList) {
        this.LayerCommentList = layerCommentList;
    }

    public int getLayerCount() {
        return LayerCount;
    }

    public void setLayerCount(int layerCount) {
        this.LayerCount = layerCount;
    }
}
