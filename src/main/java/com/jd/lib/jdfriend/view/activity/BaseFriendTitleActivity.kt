/*
 * The base of the friend pages: it fixes the setup order, holds the page's view model and reports
 * each resume as a page event.
 */
package com.jd.lib.jdfriend.view.activity

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jd.lib.jdfriend.R
import com.jd.lib.jdfriend.common.util.MtaReporter
import com.jingdong.common.BaseActivity
import com.jingdong.common.unification.title.theme.JdThemeTitle
import com.jingdong.sdk.aac.model.BaseViewModel

/**
 * A page with the title bar at R.id.theme_title. onCreate sets the content view, then runs handleIntent,
 * initTitle, initViews, initListeners, observeLiveData and initData in that order.
 */
abstract class BaseFriendTitleActivity<VM : BaseViewModel> : BaseActivity() {
    val thisActivity: BaseActivity
        get() = this

    @Suppress("UNCHECKED_CAST")
    private val model: VM by lazy { createViewModel() as VM }

    abstract fun createViewModel(): BaseViewModel

    abstract fun createLayout(): Int

    fun getViewModel(): VM = model

    /**
     * The ViewModelProvider is scoped to this activity, so each class gives the same instance for
     * the page's life.
     */
    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T = ViewModelProvider(this).get(modelClass)

    /**
     * 0 leaves the title to the page.
     */
    open fun getTitleRes() = 0

    /**
     * Used as the analytics page name and, on resume, as the event id.
     */
    open fun getPageName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first so that the steps after it can find their views.
        setContentView(createLayout())
        handleIntent()
        initTitle()
        initViews()
        initListeners()
        observeLiveData()
        initData()
    }

    open fun handleIntent() {}

    open fun initTitle() {
        if (getTitleRes() != 0) {
            findViewById<JdThemeTitle>(R.id.theme_title)?.setTitleText(getTitleRes())
        }
    }

    open fun initViews() {}

    open fun initListeners() {}

    open fun observeLiveData() {}

    open fun initData() {}

    open fun onPauseContent() {}

    open fun checkLogin() {}

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from another page, reports a page event and then runs
        // checkLogin.
        MtaReporter.report(this, getPageName(), null, MtaReporter.TYPE_PAGE)
        checkLogin()
    }

    override fun onPause() {
        super.onPause()
        onPauseContent()
    }
}
