/*
 * Callback given both the previous and the new CoordinateCorrectType on a change.
 */
package com.pelbevik.common.map.interfaces;

import com.pelbevik.common.map.model.CoordinateCorrectType;

/**
 * 接口：
 *     坐标系改变回调监听
 */

public interface OnCoordinateTypeChangeListener {
    void onCoordinateTypeChanged(CoordinateCorrectType originType, CoordinateCorrectType targetType);
}
