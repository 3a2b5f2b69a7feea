package com.jd.lib.jdfriend.viewmodel

import com.jingdong.sdk.aac.model.BaseViewModel

/**
 * For pages that request nothing.
 */
class EmptyViewModel : BaseViewModel()
