package com.obtarel.server.ctsshift.function.cleanup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 基础VM碎片
 * @param T 类型参数，视图模型类类型，必须是ViewModel的子类
 */
abstract class BaseVmFragment<T : ViewModel> : Fragment() {

    /** 视图模型实例 */
    lateinit var viewModel: T

    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取视图模型类
     * @return 视图模型类
     */
    abstract fun getViewModelClass(): Class<T>

    /**
     * 在碎片创建视图时调用
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的状态
     * @return 碎片视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        // The ViewModel is scoped to the host activity, so fragments asking for the same class
        // share one instance. This throws if the fragment is not attached.
        val viewModel2 = ViewModelProvider(this.activity!!).get(getViewModelClass())
        viewModel = viewModel2
        // initViews runs after viewModel is set, so it may use it. The view is not yet attached to
        // container.
        initViews(view)
        return view
    }

    /**
     * 初始化视图
     * @param view 碎片视图
     */
    abstract fun initViews(view: View)
}
