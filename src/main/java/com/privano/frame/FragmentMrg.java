/*
 * Keeps a static back stack of BaseFragment pages for one container view and makes the support
 * FragmentManager match it. Forward calls create a page by reflection, replace or add it in the
 * container and push it on the head of the list, so index 0 is the current page and index 1 the
 * page beneath it. Back calls recycle and drop head entries, then show the new head again through
 * repaceFragment, with the bundle passed as a back result. Most public calls lock the class and
 * the list and first pass a shared click throttle, which drops calls that come too close together.
 */
package com.privano.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.privano.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

public class FragmentMrg {
	/**
	 * Container view id that every transaction targets; set it through setContentRes before
	 * navigating if the layout uses another container.
	 */
	private static int resContent = R.id.content;
	/**
	 * Back stack, newest first; it is static, so it outlives any single activity until one of the
	 * remove or recycle methods clears it.
	 */
	private static LinkedList<BaseFragment> mFragmentList = new LinkedList<BaseFragment>();
	/**
	 * Reusable page instances keyed by class name, filled only by popSingleFragment; clearing the
	 * back stack leaves these entries in place.
	 */
	private static HashMap<String, BaseFragment> mSingleFragmentMap = new HashMap<String, BaseFragment>();

	public static void setContentRes(int res) {
		resContent = res;
	}

	/**
	 * Lists the stack from current page to oldest, e.g. "-->DetailFragment-->HomeFragment" when
	 * DetailFragment is on top.
	 */
	public static String getFragmentToString() {
		StringBuffer sb = new StringBuffer();
		for (BaseFragment frag : mFragmentList) {
			sb.append("-->").append(frag.getClass().getSimpleName());
		}
		return sb.toString();
	}
	/**
	 * 两次操作之间的最短间隔（毫秒），间隔内的操作会被忽略。
	 */
	private static long fastTimeDuration = 200;

	public static void setFastDoubleDuration(long duartion) {
		fastTimeDuration = duartion;
	}

	private static long lastClickTime;

	/**
	 * The timestamp is refreshed even when the call is rejected. With 200 ms, calls at 1000, 1150
	 * and 1300 ms: 1150 <= 1200 is rejected, and 1300 <= 1350 is rejected too, so steady tapping
	 * stays blocked.
	 */
	private static boolean isFastDoubleClick() {
		boolean fast = System.currentTimeMillis() <= lastClickTime + fastTimeDuration;
		lastClickTime = System.currentTimeMillis();
		if (fast) {
			Log.e("哥们，你手速可以哦。。。");
		}
		return fast;
	}

	/**
	 * 普通切换
	 * 
	 * @param activity
	 * @param frag
	 */
	@Deprecated
	public final synchronized static void toFragment(FragmentActivity activity, BaseFragment frag, boolean canBack, boolean hasAnim) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return;
			}
			System.gc();
			try {
				FragmentManager mrg = activity.getSupportFragmentManager();
				FragmentTransaction mTran = mrg.beginTransaction();
				if (hasAnim)
					mTran.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
				// The four-argument form also sets pop animations; the tag is the full class name.
				mTran.replace(resContent, frag, frag.getClass().getName());
				mFragmentList.addFirst(frag);
				mTran.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 简洁的切换页面，以返回栈的方式管理。
	 * 
	 * @param activity
	 * @param fragment
	 *            要跳转到的目标页面
	 * @param dataBundle
	 * @param hasAnim
	 *            true： push_left_in方式，false：无任何动画。
	 * @return
	 */
	public final synchronized static BaseFragment toFragment(FragmentActivity activity, Class<? extends BaseFragment> fragment, Bundle dataBundle, boolean hasAnim) {
		// false maps to 0 for both resources, which the transaction treats as no animation.
		return toFragment(activity, fragment, dataBundle, hasAnim ? R.anim.push_left_in : 0, hasAnim ? R.anim.push_left_out : 0);
	}

	/**
	 * Returns null both when the call is throttled and when creation or commit fails.
	 */
	public final synchronized static BaseFragment toFragment(FragmentActivity act, Class<? extends BaseFragment> fragment, Bundle dataBundle, int animIn, int animOut) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return null;
			}
			BaseFragment instance = null;
			System.gc();
			try {
				FragmentManager mrg = act.getSupportFragmentManager();
				FragmentTransaction mTran = mrg.beginTransaction();
				// Needs a public no-argument constructor; otherwise the exception is caught and
				// null is returned.
				instance = fragment.newInstance();
				instance.setArguments(dataBundle);
				mTran.setCustomAnimations(animIn, animOut);
				mTran.replace(resContent, instance, fragment.getName());
				mTran.commitAllowingStateLoss();
				// Pushed only after commit returns, so a failed commit leaves the stack unchanged.
				mFragmentList.addFirst(instance);
			} catch (Exception e) {
				e.printStackTrace();
				instance = null;
			}
			return instance;
		}
	}
	
	public final synchronized static BaseFragment addFragment(FragmentActivity act, Class<? extends BaseFragment> fragment, Bundle dataBundle, int animIn, int animOut) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return null;
			}
			BaseFragment instance = null;
			System.gc();
			try {
				FragmentManager mrg = act.getSupportFragmentManager();
				FragmentTransaction mTran = mrg.beginTransaction();
				instance = fragment.newInstance();
				instance.setArguments(dataBundle);
				mTran.setCustomAnimations(animIn, animOut);
				// add keeps the previous page in the container underneath, unlike replace.
				mTran.add(resContent, instance, fragment.getName());
				mTran.commitAllowingStateLoss();
				mFragmentList.addFirst(instance);
			} catch (Exception e) {
				e.printStackTrace();
				instance = null;
			}
			return instance;
		}
	}

	/**
	 * 获取目标页面的下标。没有找到返回-1.
	 * @param frag
	 * @return
	 */
	public synchronized static int indexOfFragment(Class<? extends BaseFragment> frag) {
		// Matching is by exact class, so a subclass does not match; 0 means the current page.
		if (mFragmentList.size() < 1) {
			return-1;	
		} else {
			for (int i = 0; i < mFragmentList.size(); i++) {
				if (mFragmentList.get(i).getClass() == frag) {
					return i;
				}
			}
		}
		return -1;
	}

	public synchronized static boolean isContain(Class<? extends BaseFragment> frag) {
		for (Fragment f : mFragmentList) {
			if (f.getClass() == frag) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回到指定的页面，之间的所有页面都会销毁。
	 * 
	 * @param activity
	 * @param c
	 * @return
	 */
	public final synchronized static boolean popBackToFragment(FragmentActivity activity, Class<? extends BaseFragment> c, Bundle bundle) {
		return popBackToFragment(activity, c, bundle, R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 
	 * @param activity
	 * @param c
	 * @param bundle
	 * @param needAnim
	 *            是否需要动画，true为返回动画，false无动画
	 * @return
	 */
	public final synchronized static boolean popBackToFragment(FragmentActivity activity, Class<? extends BaseFragment> c, Bundle bundle, boolean needAnim) {
		return needAnim ? popBackToFragment(activity, c, bundle, R.anim.push_right_in, R.anim.push_right_out) : popBackToFragment(activity, c, bundle, 0, 0);
	}

	public final synchronized static void popSingleFragment(FragmentActivity activity, Class<? extends BaseFragment> c, Bundle bundle, boolean needAnim) {
		if (needAnim) {
			popSingleFragment(activity, c, bundle, R.anim.push_right_in, R.anim.push_right_out);
		} else {
			popSingleFragment(activity, c, bundle, 0, 0);
		}
	}

	public final synchronized static void popSingleFragment(FragmentActivity activity, Class<? extends BaseFragment> c, Bundle bundle,
			int animIn, int animOut) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return;
			}

			try {
				// Same pop-back path as popBackToFragment when the class is already on the stack.
				if (isContain(c)) {
					while (mFragmentList.getFirst().getClass() != c) {
						mFragmentList.getFirst().recycle();
						mFragmentList.removeFirst();
					}
					repaceFragment(activity, mFragmentList.getFirst(), bundle, true, animIn, animOut);
				} else {
					// Not on the stack: reuse a cached instance if there is one, or else create
					// one and cache it.
					BaseFragment frag = mSingleFragmentMap.get(c.getName());
					if (frag == null) {
						// 重置点击时间，避免 toFragment 被判定为快速点击
						lastClickTime = 0;
						// Nonzero animIn or animOut means animation; the reset timestamp lets this
						// nested call pass the throttle that this method has just passed.
						frag = toFragment(activity, c, bundle, animOut != 0 || animIn != 0);
						if (frag != null) {
							mSingleFragmentMap.put(c.getName(), frag);
						}
					} else {
						// The cached instance is pushed again and given the bundle as arguments,
						// with forward animations instead of the back ones passed in.
						mFragmentList.addFirst(frag);
						repaceFragment(activity, frag, bundle, false, animIn != 0 ? R.anim.push_left_in : 0, animOut != 0 ? R.anim.push_left_out
								: 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		}
	}

	public final synchronized static  boolean popBackToFragment(FragmentActivity activity, Class<? extends BaseFragment> c, Bundle bundle,
			int animIn, int animOut) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return false;
			}
			try {
				if (isContain(c)) {
					// Terminates because isContain just found c; each page above it is recycled
					// before it is dropped.
					while (mFragmentList.getFirst().getClass() != c) {
						mFragmentList.getFirst().recycle();// 回收
						mFragmentList.removeFirst();
					}
					// The bundle reaches the target through setBackResult, not its arguments.
					repaceFragment(activity, mFragmentList.getFirst(), bundle, true, animIn, animOut);
					return true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
			return false;
		}
	}

	@Deprecated
	/**
	 * 返回
	 * 
	 * @param frag
	 */
	public final synchronized static void toBack(Fragment frag) {
		toBack(frag.getActivity(), null);
	}

	/**
	 * 返回
	 * 
	 * @param activity
	 */
	public final synchronized static void toBack(FragmentActivity activity) {
		toBack(activity, null);
	}

	public final synchronized static void toBack(FragmentActivity activity, Bundle bundle) {
		toBack(activity, bundle, true);
	}
	/**
	 * 是否需要动画的返回方式。
	 * @param activity
	 * @param bundle
	 * @param isAnim  是否需要退出和进入动画，true为返回动画，false无动画
	 */
	public final synchronized static void toBack(FragmentActivity activity, Bundle bundle, boolean isAnim) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return;
			}
			try {
				// At least two pages are needed to go back; with one or none the activity is
				// finished instead.
				if (mFragmentList.size() > 1) {
					mFragmentList.getFirst().recycle();// 回收
					mFragmentList.removeFirst();
					repaceFragment(activity, mFragmentList.getFirst(), bundle, true, isAnim?R.anim.push_right_in:0, isAnim?R.anim.push_right_out:0);
				} else {
					Log.e("FragmentMrg--mFragmentList is empty");
					activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		}
	}

	/**
	 * 用指定页面替换当前内容。
	 * isBack 为 true 时把 bundle 作为返回结果传给页面，否则作为参数。
	 * 
	 * @param act
	 * @param frag
	 * @param bundle
	 */
	private final synchronized static void repaceFragment(FragmentActivity act, BaseFragment frag, Bundle bundle, boolean isBack, int animIn, int animOut) {
		// isBack picks how the bundle is delivered: setBackResult for returning to a page,
		// setArguments for showing it as new.
		try {
			FragmentManager mrg = act.getSupportFragmentManager();
			FragmentTransaction mTran = mrg.beginTransaction();
			if (isBack) {
				frag.setBackResult(bundle);
			} else {
				frag.setArguments(bundle);
			}
			mTran.setCustomAnimations(animIn, animOut);
			mTran.replace(resContent, frag, frag.getClass().getName());
			mTran.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized static void toBack(FragmentActivity activity, Bundle bundle, int count) {
		synchronized (mFragmentList) {
			if (isFastDoubleClick()) {
				return;
			}
			try {
				// Size must exceed count so a page stays to show: with four pages and count 2, two
				// are recycled and the third becomes current; with two pages and count 2, only a
				// log line is written.
				if (mFragmentList.size() > count) {
					for (int i = 0; i < count; i++) {
						mFragmentList.getFirst().recycle();// 回收
						mFragmentList.removeFirst();
					}
					repaceFragment(activity, mFragmentList.getFirst(), bundle, true, R.anim.push_right_in, R.anim.push_right_out);
				} else {
					Log.e("FragmentMrg--mFragmentList is empty");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
		}
	}

	/**
	 * 处理返回键。
	 * 
	 * @param activity
	 * @return 没有页面时返回 false，否则返回 true
	 */
	public final synchronized static boolean onKeyBack(FragmentActivity activity) {
		// This method does not throttle, but the toBack it calls does, so a throttled back press
		// still returns true and does nothing.
		synchronized (mFragmentList) {
			try {
				if (mFragmentList.size() < 1) {
					return false;
				}
				BaseFragment frag = mFragmentList.getFirst();
				// The current page may consume the key itself; then nothing is popped.
				if (frag.onBackPress()) {// 处理自己的返回键
					return true;
				}
				toBack(activity, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// true whenever a page existed, whether it was popped, handled by the page or an
			// exception was caught.
			return true;
		}
	}

	public synchronized static BaseFragment getCurrentFragment() {
		synchronized (mFragmentList) {
			return !mFragmentList.isEmpty() ? mFragmentList.getFirst() : null;
		}
	}

	/**
	 * Returns the page one below the current one, or null with fewer than two.
	 */
	public synchronized static BaseFragment getLastFragment() {
		synchronized (mFragmentList) {
			try {
				if (mFragmentList.size() < 2) {
					return null;
				} else {
					return mFragmentList.get(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Only the list changes; the FragmentManager is not touched.
	 */
	public static void removeFragment(int row) {
		synchronized (mFragmentList) {
			mFragmentList.remove(row);
		}
	}

	/**
	 * 此方法会移除该页面，下次创建。
	 * 
	 * @param frag
	 */
	public static void removeFragment(Fragment frag) {
		synchronized (mFragmentList) {
			mFragmentList.remove(frag);
		}
	}

	/**
	 * Detaches every tracked page from the container in one transaction, then empties the list.
	 */
	public static void removeAllFragment(FragmentActivity activity) {
		synchronized (mFragmentList) {
			try {
				FragmentManager mrg = activity.getSupportFragmentManager();
				FragmentTransaction mTran = mrg.beginTransaction();
				for (BaseFragment frg : mFragmentList) {
					mTran.remove(frg);
				}
				mTran.commit();
			} catch (Exception E) {
				E.printStackTrace();
			} finally {
				// Runs in finally, so the list is emptied even if the transaction throws.
				mFragmentList.removeAll(mFragmentList);
			}
		}
	}

	public static void removeAllSigleMap() {
		synchronized (mFragmentList) {
			mSingleFragmentMap.clear();
		}
	}

	public static void removeSigleFragment(Class<? extends BaseFragment> c) {
		synchronized (mFragmentList) {
			mSingleFragmentMap.remove(c.getName());
		}
	}

	/**
	 * Unchecked cast: the caller picks T, and a cached instance of another type would fail at the
	 * caller's use site.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseFragment> T getSingleFragment(Class<? extends T> c) {
		synchronized (mFragmentList) {
			try {
				BaseFragment fragment = mSingleFragmentMap.get(c.getName());
				if (fragment == null) {
					return null;
				}
				return (T) fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Empties the list only; pages stay attached in the FragmentManager.
	 */
	public static void removeAllFragment() {
		synchronized (mFragmentList) {
			mFragmentList.removeAll(mFragmentList);
		}
	}

	/**
	 * 此方法会移除该页面，下次创建。
	 * 
	 * @param frag
	 */
	public static void removeFragment(BaseFragment frag) {
		synchronized (mFragmentList) {
			mFragmentList.remove(frag);
		}
	}

	/**
	 * 回收并，并从集合中移除。
	 * 
	 * @param activity
	 */
	public static void recycleAllFragment(FragmentActivity activity) {
		// An exception from one page stops recycling of the rest, but the finally block still
		// empties the list.
		synchronized (mFragmentList) {
			try {
				for (BaseFragment frg : mFragmentList) {
					frg.onRceycle();
				}
			} catch (Exception E) {
				E.printStackTrace();
			} finally {
				mFragmentList.removeAll(mFragmentList);
			}
		}
	}
}
