package com.common.myapplibrary.mzbanner.holder;

/**
 * Makes a new holder for every page the banner builds.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
