/*
 * Base fragment that inflates its layout once, keeps it in mRoot and returns that same view from
 * onCreateView and getView. onLaunch(Bundle) runs only when the root is first inflated, in
 * onCreate or onCreateView, with the arguments captured by setArguments. onFragmentResult delivers
 * a bundle set by setBackResult on the next onCreateView. The navigation and progress-dialog
 * helpers forward to FragmentMrg or to the host activity cast to CommonActivity.
 */
package com.privano.frame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.privano.BaseApplication;
import com.privano.annotation.AnnotationUtil;
import com.privano.network.BaseHttpRequest;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    /**
     * Cleared by recycle, after which the next onCreate or onCreateView inflates it again and
     * reruns onLaunch(Bundle).
     */
    protected View mRoot;

    protected Context mContext;
    private Bundle mArguments;
    private Bundle mBackResult;
    private boolean isBack;
    protected Toast mToast;
    public void recycle() {
        mRoot = null;
        onRceycle();
    }

    public BaseFragment(){
        super();
        // Uses the application instance, so mContext is set even before attach, provided the
        // application's onCreate has run.
        mContext = BaseApplication.getInstance();
    }
    /**
     * Called by recycle after mRoot is cleared; it does nothing unless overridden.
     */
    public void onRceycle() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The next onCreateView calls onFragmentResult with this result, once.
     */
    protected void setBackResult(Bundle mBackResult) {
        this.mBackResult = mBackResult;
        isBack = true;
    }

    @Override
    public void setArguments(Bundle mArguments) {
        // The bundle is kept here as well so onLaunch(Bundle) receives it.
        this.mArguments = mArguments;
        super.setArguments(mArguments);
    }

    public Bundle getArgument() {
        return mArguments;
    }

    public boolean isBack() {
        return isBack;
    }

    // 此生命周期在传数据后调用，可当做一个标识跳转或创建对象正常的标识，
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors from inflating or from onLaunch are printed and swallowed. If inflating failed,
        // mRoot stays null and onCreateView tries again.
        if (mRoot == null) {
            try {
                mRoot = View.inflate(getActivity(), getViewLayoutId(), null);
                onLaunch(mArguments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract int getViewLayoutId();

    // 此生命周期在传数据后调用，可当做一个标识跳转或创建对象正常的标识，
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Normally false because onCreate already inflated the root. It is true after recycle or a
        // failed inflate in onCreate.
        if (mRoot == null) {
            try {
                mRoot = View.inflate(getActivity(), getViewLayoutId(), null);
                onLaunch(mArguments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike onLaunch(Bundle), the no-argument onLaunch runs on every onCreateView.
        try {
            // 当前生命周期传数据没有，但有返回时用这方法
            onLaunch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The result is delivered once and then cleared. If onFragmentResult throws, the
            // clearing is skipped and the same result is delivered on the next onCreateView.
            if (isBack) {
                onFragmentResult(mBackResult);
                mBackResult = null;
                isBack = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRoot;
    }

    @Override
    public View getView() {
        // Returns mRoot even before onCreateView has run, and null after recycle.
        return mRoot;
    }

    @Deprecated
    public void onLaunch() {
    }

    public void onLaunch(Bundle dataBundle) {
        // Subclasses that override this must call super, or the annotated views are not
        // initialised.
        AnnotationUtil.autoInitView(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * fragment销毁时 取消线程操作
     */
    @Override
    public void onDestroyView() {
        BaseHttpRequest.cancel(1);
        super.onDestroyView();
    }

    /**
     * 获取上下文
     *
     * @return
     */
    protected Context getApplicationContext() {
        return mContext;
    }

    /**
     * 关闭输入法键盘 IBinder binder对象 传空也可以关闭,交由系统去处理
     *
     * @param binder
     */
    public void closeInputMethodManager(IBinder binder) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder,
                0);
    }

    /**
     * 根据对象获取View
     */
    public View findViewById(int id) {
        // Searches mRoot, so this throws after recycle until the root is inflated again.
        return mRoot.findViewById(id);
    }

    public void showToast(String msg) {
        // One Toast is reused, so rapid calls replace the shown text instead of queuing several
        // toasts.
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    public void showToast(int msgID) {
        // getResources needs an attached activity, so this overload silently skips when the
        // fragment is not added. The String overload has no such check.
        if (!isAdded()) {
            return;
        }
        showToast(getResources().getString(msgID));
    }

    /**
     * 跳到fragment，不建议用此来跳转，建议使用toFragment(Class frag,Bundle arg,boolean anim)来跳转
     *
     * @param baseFragment
     * @param canBack      是否允许返回
     */
    @Deprecated
    public final void toFragment(BaseFragment baseFragment, boolean canBack) {
        ((CommonActivity) getActivity()).toFragment(baseFragment, canBack);
    }

    /**
     * 跳到fragment，不建议用此来跳转，建议使用toFragment(Class frag,Bundle arg,boolean anim)来跳转
     *
     * @param baseFragment
     * @param canBack
     * @param animate      是否启动动画
     */
    @Deprecated
    public final void toFragment(BaseFragment baseFragment, boolean canBack, boolean animate) {
        ((CommonActivity) getActivity()).toFragment(baseFragment, canBack, animate);
    }

    /**
     * 跳到fragment
     *
     * @param frag
     * @param arg
     * @param anim
     */
    public final void toFragment(Class<? extends BaseFragment> frag, Bundle arg, boolean anim) {
        FragmentMrg.toFragment(getActivity(), frag, arg, anim);
    }

    /**
     * 子类自己业务逻辑如果返回false则执行系统的物理返回键操作并把结果返回给上一个Fragment返回true则不执行系统的物理返回键操作
     *
     * @return boolean
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * 回退到上一个界面，并传递一个bundle过去
     */
    public void toBack(Bundle bundle) {
        FragmentMrg.toBack(getActivity(), bundle);

    }

    /**
     * 方法返回ProgressDialog是否在显示
     *
     * @return
     */
    public boolean isProgressDialogShowing() {
        // Throws if there is no activity or if the activity does not implement CommonActivity.
        return ((CommonActivity) getActivity()).isProgressDialogShowing();
    }

    /**
     * 显示进度条
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        ((CommonActivity) getActivity()).showProgressDialog(msg);
    }

    /**
     * 取消进度条显示
     */
    public void cancelProgressDialog() {
        // Only this helper tolerates a missing activity, so it can be called from callbacks that
        // arrive after detach.
        if (getActivity() == null) {
        } else {
            ((CommonActivity) getActivity()).cancelProgressDialog();
        }

    }

    /**
     * 回退到上一个Fragment时，会调用此方法，传递回退过来的bundle,从baseActivity监听返回按钮时，执行此动作
     */
    public void onFragmentResult(Bundle result) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null through
            // reflection. A missing field or denied access is rethrown as a RuntimeException, and
            // any other failure is only printed.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
