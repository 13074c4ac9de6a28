/*
 * Runs the chat screen with the robot. A ListView shows message bubbles fed by the shared
 * MessageEngine, and a RecyclerView of answer buttons, an input row, an inline date picker and a
 * number dialog collect the reply to the current question. onLaunch sets this fragment as the
 * engine's callback and registers one MessageOption per message type, so each incoming message
 * goes through onMessage and optMessage, and then its option calls back into showChooseButton,
 * showInput, showChooseCalendar or showInputSugarNumDialog. Answers go to the engine through
 * postValue and are echoed locally by postValueToDisplay. mMessage and mChooseQuestionItem keep
 * the question and the last answer so that retryRequestMessage and onResume can send it again.
 * Debounced scroll events drive a jump-to-bottom button, and the first answer button is animated
 * into it and back.
 */
package com.privano.robot.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.MessageEngine;
import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.adapter.MessageAdapter;
import com.privano.robot.message.BrowseOpt;
import com.privano.robot.message.CalendarOpt;
import com.privano.robot.message.InputOpt;
import com.privano.robot.message.LabelOpt;
import com.privano.robot.message.NumberOpt;
import com.privano.robot.message.SingleOpt;
import com.privano.robot.message.SugarOpt;
import com.privano.robot.message.UserInfoOpt;
import com.privano.robot.message.WebOpt;
import com.privano.robot.model.Message.MessageQuestion.QuestionItem;
import com.privano.robot.model.MessageOption;
import com.privano.robot.network.PushBinder;
import com.privano.robot.network.SugarDataLoader;
import com.privano.robot.ui.dialog.NumberPickDialog;
import com.privano.robot.widget.DatePickView;
import com.privano.robot.widget.MessageAnimView;
import com.privano.robot.widget.NumberPickView;
import com.privano.robot.widget.TitleBarView;
import com.privano.util.JsonHelper;
import com.privano.util.UITool;
import com.privano.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the title bar's left button, for btnBottom and for every
 * answer button that SingleChoseAdapter binds.
 */
public class MessageFrag extends BaseFragment implements View.OnClickListener {

    private ListView mListView;
    /**
     * Bubble list adapter; its current view is the newest bubble, which startMessageAnim uses as
     * the flight target.
     */
    private MessageAdapter mAdapter;
    private MessageEngine mEngine;
    /**
     * The message being answered; optMessage sets it, and it is replaced by
     * mEngine.getLastMessage() before a resend.
     */
    private com.privano.robot.model.Message mMessage;
    private View mLoadingView;
    /**
     * Answer button grid. Its enabled flag works as a lock: onOptSingleMessage handles one press,
     * then waits until showChooseButton or onResume enables it again.
     */
    private RecyclerView mRecylcerView;
    private MediaPlayer mMediaPlayer = null;
    /**
     * The last answer. onMessage keeps it through network-error messages so it can be resent,
     * clears it for any other message, and postValue fills it when it is null.
     */
    private com.privano.robot.model.Message.MessageQuestion.QuestionItem mChooseQuestionItem;
    /**
     * Holds the inline date picker. The scroll handler only folds the answer buttons while this
     * group has no children.
     */
    private ViewGroup mLayoutView;
    private SingleChoseAdapter mSingleChooseAdapter;
    private MessageAnimView mAnimView;
    private String tid;//指定tid提问
    /**
     * Jump-to-bottom button; it is also the start or end point of the fold animation of the first
     * answer button.
     */
    private View btnBottom;
    /**
     * The answer button pressed last; postMessageAnim uses it as the starting point of the text
     * flight.
     */
    private View mCurChooseView;

    /**
     * Handles the debounced scroll message from setListViewScrollListener. Example:
     * firstVisibleItem 3, visibleItemCount 5, totalItemCount 12 gives 3+5=8 <= 10, so the user is
     * at least two rows above the end and the scrolled-up branch runs. With firstVisibleItem 6,
     * 6+5=11 > 10, the else branch treats the list as near the bottom.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Boxed Integer put in msg.obj by onScroll; the two counts travel in arg1 and arg2.
            int firstVisibleItem = (Integer) msg.obj;
            int visibleItemCount = msg.arg1;
            int totalItemCount = msg.arg2;
            // Does nothing when the whole list fits on screen or has at most one row; the footer
            // loading view counts in totalItemCount.
            if (visibleItemCount != totalItemCount && totalItemCount > 1) {
                if (firstVisibleItem + visibleItemCount <= totalItemCount - 2) {
                    // With no answer buttons listed, btnBottom just fades in over 300 ms.
                    if (btnBottom.getVisibility() != View.VISIBLE && mSingleChooseAdapter.getItemCount() == 0) {
                        btnBottom.setVisibility(View.VISIBLE);
                        ObjectAnimator anim = ObjectAnimator.ofFloat(btnBottom, "alpha", 0, 1);
                        anim.setDuration(300);
                        anim.start();
                    } else if (mLayoutView.getChildCount() == 0 && !mAnimView.isAniming()
                        && btnBottom.getVisibility() != View.VISIBLE && mRecylcerView.getVisibility() == View.VISIBLE) {
                        // Reached when buttons are showing, mLayoutView is empty, nothing is
                        // animating and btnBottom is hidden. btnBottom stays INVISIBLE during the
                        // move so that it appears when the animation ends.
                        btnBottom.setVisibility(View.INVISIBLE);
                        if (mSingleChooseAdapter.getCurrentView() != null && !mAnimView.isAniming()) {
                            // Records that the buttons are folded into btnBottom, so the
                            // near-bottom branch plays the reverse move.
                            isTop = true;
                            // Set before the 100 ms delayed post, so scroll messages that arrive
                            // before the move starts see isAniming() true and do not queue a
                            // second move.
                            mAnimView.setAniming(true);
                            btnBottom.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the grid and gives the animation view the button shape
                                    // with empty text, so only the shape travels from the first
                                    // button to btnBottom over 300 ms.
                                    mRecylcerView.setVisibility(View.GONE);
                                    mAnimView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape));
                                    mAnimView.postMessageAnim("", mSingleChooseAdapter.getCurrentView(), btnBottom, 300, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            btnBottom.setVisibility(View.VISIBLE);
                                            mAnimView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }, 100);
                        }
                    }
                } else {
                    // Nothing was folded, so near the bottom the jump button is just hidden.
                    if (!isTop) {
                        if (btnBottom.getVisibility() == View.VISIBLE) {
                            btnBottom.setVisibility(View.GONE);
                        }
                    } else if (mSingleChooseAdapter.getCurrentView() != null && !mAnimView.isAniming()) {
                        // The buttons were folded, so the shape flies back from btnBottom to the
                        // first button; at the end the grid is shown and isTop cleared, so the
                        // reverse move runs once per fold.
                        mAnimView.setAniming(true);
                        btnBottom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnBottom.setVisibility(View.INVISIBLE);
                                // INVISIBLE, not GONE, keeps the grid laid out, so the first
                                // button still has a screen position to fly to.
                                mRecylcerView.setVisibility(View.INVISIBLE);
                                mAnimView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape));
                                mAnimView.postMessageAnim("", btnBottom, mSingleChooseAdapter.getCurrentView(), 300, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        mAnimView.setVisibility(View.GONE);
                                        btnBottom.setVisibility(View.GONE);
                                        mSingleChooseAdapter.getCurrentView().setVisibility(View.VISIBLE);
                                        mRecylcerView.setVisibility(View.VISIBLE);
                                        isTop = false;
                                    }
                                });
                            }
                        }, 100);
                    }
                }
            }
        }
    };
    /**
     * True while the answer buttons are folded into btnBottom; the scroll-up branch sets it and
     * the end of the reverse animation clears it.
     */
    private boolean isTop;

    /**
     * 发送文本消息动画
     *
     * @param q
     * @param view
     */
    public void startMessageAnim(final com.privano.robot.model.Message.MessageQuestion.QuestionItem q, final View view) {
        // Runs on the UI thread after 50 ms. postMessageAnim calls this right after
        // postValueToDisplay added the local bubble. With no current bubble view the value is sent
        // at once. Otherwise the chosen text flies from the pressed button to the bubble's
        // msg_to_tv, and the value is submitted only when the flight ends.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter.getCurrentView() == null) {
                    hideSingleMenu();
                    scrollLastMessage();
                    postValue(mMessage.tid, q.value);
                } else {
                    final View newView = mAdapter.getCurrentView().findViewById(R.id.msg_to_tv);
                    // Flight time depends on list length: with 7 bubbles getCount() > 6 gives 400
                    // ms, and with 6 or fewer it is 500 ms.
                    int time = mAdapter.getCount() > 6 ? 400 : 500;
                    hideSingleMenu();
                    mAnimView.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.msg_to_bg));
                    mAnimView.postMessageAnim(q.con, view, newView, time, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            newView.setVisibility(View.VISIBLE);
                            mAnimView.setVisibility(View.GONE);
                            scrollLastMessage();
                            postValue(mMessage.tid, q.value);
                            // Clears the target only after the flight, so the next answer cannot
                            // fly into this bubble.
                            mAdapter.setCurrentViewToNull();
                        }
                    });
                }
            }
        }, 50);
    }

    public void postAddMessage(com.privano.robot.model.Message oMsg) {
        mAdapter.addMessage(oMsg);
        // Position getCount() is one past the last bubble, the footer loading view, so the list
        // scrolls to its very end.
        mListView.smoothScrollToPosition(mAdapter.getCount());
    }

    /**
     * Maps each message type to the option that shows its input and handles its answer. The
     * no-network and retry options are built inline because they call the private
     * retryRequestMessage.
     */
    private void initMessageOption() {
        // Offers two buttons. The types -2 and -1 are local codes that are read back in
        // onSingleClick.
        MessageOption noNetworkOpt = new MessageOption(this) {
            @Override
            public void onShowMessage(com.privano.robot.model.Message message) {
                ArrayList<QuestionItem> q = new ArrayList<>();
                QuestionItem item = new QuestionItem();
                item.con = "设置";
                item.type = -2;
                q.add(item);

                QuestionItem item2 = new QuestionItem();
                item2.con = "重试";
                item2.type = -1;
                q.add(item2);
                showChooseButton(q);
            }

            @Override
            public void onSingleClick(com.privano.robot.model.Message message, QuestionItem item) throws Exception {
                switch (item.type) {
                    case -2:
                        try {
                            hideSingleMenu();
                            // Opens the system wireless settings. On return, onActivityResult
                            // calls onFragmentResult; the catch keeps a missing settings screen
                            // from ending the click handling.
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -1:
                        retryRequestMessage();
                        break;
                }
            }
        };
        // One retry button of type -1; any click retries, whatever item it carries.
        MessageOption retryOpt = new MessageOption(this) {
            @Override
            public void onShowMessage(com.privano.robot.model.Message message) {
                showChooseButton(-1, "重试一下");
            }

            @Override
            public void onSingleClick(com.privano.robot.model.Message message, QuestionItem item) throws Exception {
                retryRequestMessage();
            }
        };
        SingleOpt singleOpt = new SingleOpt(this);
        BrowseOpt browseOpt = new BrowseOpt(this);
        SugarOpt sugarOpt = new SugarOpt(this);
        CalendarOpt calendarOpt = new CalendarOpt(this);
        NumberOpt numberOpt = new NumberOpt(this);
        InputOpt inputOpt = new InputOpt(this);
        UserInfoOpt userInfoOpt = new UserInfoOpt(this);
        WebOpt webOpt = new WebOpt(this);
        LabelOpt labelOpt = new LabelOpt(this);


        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_SINGLE, singleOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_BROWSE, browseOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_SUGAR, sugarOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_INPUT, inputOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_CALENDAR, calendarOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_NUMBLE, numberOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_NONETWORK, noNetworkOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_USER_INFO, userInfoOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_WEB, webOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_RETRY, retryOpt);

        // TYPE_DISPLAY and TYPE_LABEL share one LabelOpt instance.
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_DISPLAY, labelOpt);
        mEngine.addMessageOption(com.privano.robot.model.Message.TYPE_LABEL, labelOpt);
    }

    /**
     * Resends for the engine's last message. It sends the remembered answer if there is one,
     * otherwise runs that message's option again so its input is shown again, and with no message
     * at all it starts a fresh load. The loading footer is shown in every case.
     */
    private void retryRequestMessage() {
        hideSingleMenu();
        // Takes the engine's last message, not the local network-error bubble, so the resend goes
        // to the real question.
        mMessage = mEngine.getLastMessage();
        if (mMessage != null) {
            if (mChooseQuestionItem != null) {
                postValue(mMessage.tid, mChooseQuestionItem.value);
                mLoadingView.setVisibility(View.VISIBLE);
                hideSingleMenu();
            } else {
                mEngine.onOptionMessage(mMessage);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mEngine.load();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any result, including from the settings screen started with request code 0, becomes
     * onFragmentResult(null); the codes and data are not read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onFragmentResult(null);
    }

    @Override
    public int getViewLayoutId() {
        return (R.layout.message_frag);
    }

    public static final void toFragment(FragmentActivity act) {
        // Opens with no tid, so the first onResume calls mEngine.load().
        FragmentMrg.toFragment(act, MessageFrag.class, null, false);
    }

    /**
     * 指定问题
     */
    public static final void toFragment(FragmentActivity act, String tid) {
        // onLaunch reads the tid back, and the first onResume submits it with an empty answer.
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        FragmentMrg.toFragment(act, MessageFrag.class, bundle, false);
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // Looked up first because setListViewScrollListener, at the end of this method, attaches
        // the click listener to btnBottom.
        btnBottom = findViewById(R.id.btn_bottom);
        if (bundle != null) {
            tid = bundle.getString("tid");
        }
        new PushBinder().bindPush();
        // Message sound; onDestroyView releases it and onResume creates it again when it is null.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.audio_message);
        new SugarDataLoader().load();
        mEngine = MessageEngine.getInstance();
        // Routes the engine's loading and message events to this fragment's footer, list and
        // sound.
        mEngine.setOnMessageCallBack(new MessageEngine.OnMessageCallBack() {

            @Override
            public void onStartLoading() {
                mLoadingView.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(mAdapter.getCount());
            }

            @Override
            public void onMessage(com.privano.robot.model.Message message) {
                //不是网络异常或重试提示时，清除已选项
                if (!"通信似乎不太好，联系不上大白……".equals(message.title) && !"好像没有连接网络哦".equals(message.title) && message.type != com.privano.robot.model.Message.TYPE_RETRY && message.type != com.privano.robot.model.Message.TYPE_NONETWORK) {
                    // The titles above are the two network-error texts. Keeping the choice through
                    // them lets 重试 and onResume send it again.
                    mChooseQuestionItem = null;
                }

                mListView.smoothScrollToPosition(mAdapter.getCount());
                mLoadingView.setVisibility(View.INVISIBLE);
                optMessage(message);
                // Plays the sound only while the fragment is added and resumed, so messages
                // arriving in the background stay silent.
                if (MessageFrag.this.isAdded() && MessageFrag.this.isResumed()) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                }
            }

            @Override
            public void onEndLoading() {
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        });
        initMessageOption();

        mAnimView = (MessageAnimView) findViewById(R.id.view_anim);
        mListView = (ListView) findViewById(R.id.listview);
        mLayoutView = (ViewGroup) findViewById(R.id.layout_view);
        mRecylcerView = (RecyclerView) findViewById(R.id.recylerview);
        // Starts as a two-column grid; showChooseButton swaps the layout manager according to the
        // button count.
        mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecylcerView.setItemAnimator(new DefaultItemAnimator());
        mSingleChooseAdapter = new SingleChoseAdapter();
        mRecylcerView.setAdapter(mSingleChooseAdapter);

        TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
        titlebar.setLeftButton(R.drawable.top_menu, this);
        titlebar.setTitleImage(R.drawable.sugar_title_logo);

        // Creates mLoadingView as a side effect; it starts INVISIBLE and is shown here while the
        // first load runs.
        mListView.addFooterView(createMessageLoadingView());
        mLoadingView.setVisibility(View.VISIBLE);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        // Must run after btnBottom, mAnimView, mLayoutView and the grid exist, because the scroll
        // handler reads them all.
        setListViewScrollListener(mListView);
    }

    public void setListViewScrollListener(ListView view) {
        btnBottom.setOnClickListener(this);
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll replaces the pending message, so the handler only acts once
                // scrolling has paused for 100 ms.
                mHandler.removeMessages(0);
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = firstVisibleItem;
                msg.arg1 = visibleItemCount;
                msg.arg2 = totalItemCount;
                //延迟执行
                mHandler.sendMessageDelayed(msg, 100);
            }
        });
    }

    /**
     * 是否要动画
     */
    public void postMessageAnim(final com.privano.robot.model.Message.MessageQuestion.QuestionItem q) {
        try {
            // needAnim is true when the footer is visible: with 10 bubbles the footer sits at
            // position 10, and a last visible position of 10 >= 10 means the list is at its end.
            mAdapter.setNeedAnim(mListView.getLastVisiblePosition() >= mAdapter.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        postValueToDisplay(q.con);
        startMessageAnim(q, mCurChooseView);
    }

    public void setChooseQuestionItem(com.privano.robot.model.Message.MessageQuestion.QuestionItem q) {
        // Kept so that a network failure or onResume can send this answer again; its motions
        // decide onResume's path.
        mChooseQuestionItem = q;
    }

    public void setCurrentViewToNull() {
        mAdapter.setCurrentViewToNull();
    }

    public void addMessageToView(com.privano.robot.model.Message message) {
        // Messages with no title get no bubble, but optMessage still makes them the current
        // message.
        if (message != null && !TextUtils.isEmpty(message.title)) {
            mAdapter.addMessage(message);
            mListView.smoothScrollToPosition(mAdapter.getCount());
        }
    }

    public void optMessage(com.privano.robot.model.Message message) {
        // Hides the previous buttons; the option registered for the new message's type shows the
        // next input.
        mRecylcerView.setVisibility(View.GONE);
        mMessage = message;
        addMessageToView(message);
    }

    public com.privano.robot.model.Message.MessageQuestion getMessageQuestion(com.privano.robot.model.Message message) {
        com.privano.robot.model.Message.MessageQuestion mAnswer = null;
        try {
            // Parses message.ques as JSON into a MessageQuestion; any failure is printed and null
            // is returned.
            mAnswer = JsonHelper.getObjecByJsonObject(com.privano.robot.model.Message.MessageQuestion.class, new JSONObject(message.ques));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAnswer;
    }

    public void showChooseButton(int type, String display) {
        // Wraps one button whose type is returned to the option on click.
        ArrayList<com.privano.robot.model.Message.MessageQuestion.QuestionItem> q = new ArrayList<com.privano.robot.model.Message.MessageQuestion.QuestionItem>();
        com.privano.robot.model.Message.MessageQuestion.QuestionItem item = new com.privano.robot.model.Message.MessageQuestion.QuestionItem();
        item.con = display;
        item.type = type;
        q.add(item);
        showChooseButton(q);
    }

    public void showChooseButton(ArrayList<com.privano.robot.model.Message.MessageQuestion.QuestionItem> qList) {
        // Height and columns follow the count: 1 gives one column at 70dp, 2 gives two columns at
        // 70dp, and 3 or 4 give two columns at 120dp for two rows. Other counts keep the previous
        // height and layout. A null or empty list changes nothing.
        if (qList != null && !qList.isEmpty()) {
            int oneLine = 70;
            int towLine = 120;
            if (qList.size() == 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
                params.height = Util.dip2px(getApplicationContext(), oneLine);
                mRecylcerView.setLayoutParams(params);
                mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            } else if (qList.size() == 4) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
                params.height = Util.dip2px(getApplicationContext(), towLine);
                mRecylcerView.setLayoutParams(params);
                mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else if (qList.size() == 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
                params.height = Util.dip2px(getApplicationContext(), towLine);
                mRecylcerView.setLayoutParams(params);
                mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else if (qList.size() == 2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
                params.height = Util.dip2px(getApplicationContext(), oneLine);
                mRecylcerView.setLayoutParams(params);
                mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
            mRecylcerView.setVisibility(View.VISIBLE);
            mSingleChooseAdapter.setListData(qList);
            // Unlocks the grid that onOptSingleMessage disabled, so the new buttons take one
            // press.
            mRecylcerView.setEnabled(true);
        }
    }


    public void showChooseButton(final com.privano.robot.model.Message message) throws Exception {
        final com.privano.robot.model.Message.MessageQuestion answer = getMessageQuestion(message);//通过message的ques获取MessageQuestion
        // The answer buttons come from the items parsed out of the message's ques JSON.
        final ArrayList<com.privano.robot.model.Message.MessageQuestion.QuestionItem> qList = answer.items;
        showChooseButton(qList);
    }

    public void showInput(final com.privano.robot.model.Message message) {
        final com.privano.robot.model.Message.MessageQuestion ques = getMessageQuestion(message);
        final View layout = findViewById(R.id.layout_input);
        layout.setVisibility(View.VISIBLE);
        final EditText edt = (EditText) layout.findViewById(R.id.edt_input);
        // Scrolls to the last bubble on each touch; returning false lets the EditText still handle
        // the touch.
        edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollLastMessage();
                return false;
            }
        });
        edt.setHint(ques.help);
        final Button btn = (Button) layout.findViewById(R.id.btn_send);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows an error on the field. Otherwise the text is sent, echoed
                // as a local bubble, and the row and keyboard are closed.
                if (TextUtils.isEmpty(edt.getText().toString())) {
                    UITool.showEditError(edt, "不能为空");
                } else {
                    postValue(message.tid, edt.getText().toString());
                    postValueToDisplay(edt.getText().toString());
                    layout.setVisibility(View.GONE);
                    UITool.closeInputMethodManager(edt.getApplicationWindowToken());
                    showLastMessage();
                }
            }
        });
        // Opens the keyboard after 100 ms so the row is already visible.
        UITool.autoOpenInputMethod(getApplicationContext(), edt, 100);
        scrollLastMessage();
    }

    public void scrollLastMessage() {
        // Scrolls to the end after 280 ms; any exception is printed rather than thrown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    mListView.smoothScrollToPosition(mAdapter.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 280);
    }

    /**
     * 血糖数据录入
     */
    public void showInputSugarNumDialog(final com.privano.robot.model.Message message) {
        // Shows an "输入" button with the question's type, clears any inline picker and opens the
        // number dialog.
        scrollLastMessage();
        final com.privano.robot.model.Message.MessageQuestion ques = getMessageQuestion(message);
        showChooseButton(ques.type, "输入");
        mLayoutView.removeAllViews();
        final NumberPickDialog pick = new NumberPickDialog();
        pick.setFloat(ques.iffloat == 1);
        // Bounds become whole numbers inside the range: min 1.5 and max 33.3 give 2 to 33.
        pick.setLimit((int) Math.ceil(ques.min_val), (int) Math.floor(ques.max_val));
        pick.setDefualtValue(ques.default_val);
        pick.setUnit(ques.unit);
        pick.setOnNumberPickCallBack(new NumberPickView.OnNumberPickCallBack() {

            @Override
            public void onCancle() {
                mLayoutView.removeAllViews();
                pick.dismiss();
            }

            @Override
            public void onCallBack(float value, int intValue) {
                // Decimal answers are sent as the float's text, so 5.6 becomes "5.6". Whole
                // answers use intValue, and either shown bubble has ques.unit appended.
                if (ques.iffloat == 1) {
                    postValue(message.tid, String.valueOf(value));
                    postValueToDisplay(String.valueOf(value) + ques.unit);
                } else {
                    postValue(message.tid, String.valueOf(intValue));
                    postValueToDisplay(String.valueOf(intValue) + ques.unit);
                }
                mLayoutView.removeAllViews();
                hideSingleMenu();
                showLastMessage();
                pick.dismiss();
            }
        });
        pick.show(getActivity().getSupportFragmentManager(), "");
    }


    /**
     * Chose time
     */
    public void showChooseCalendar(final com.privano.robot.model.Message message) throws JSONException {
        // Places the date picker inline in mLayoutView, which also stops the scroll handler from
        // folding the buttons while it is shown.
        scrollLastMessage();
        final com.privano.robot.model.Message.MessageQuestion ques = getMessageQuestion(message);
        showChooseButton(ques.type, "输入日期");
        mLayoutView.removeAllViews();
        DatePickView pick = new DatePickView(getApplicationContext());
        mLayoutView.addView(pick);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        //限制日期
        pick.setLimitTime(1990, y);
        pick.setDefaultTime(y, 2, 2);
        pick.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack() {

            @Override
            public void onDateCallBack(int year, int month, int day) {
                // The date is sent and shown with zero padding: month 3 and day 7 become "03" and
                // "07".
                postValue(message.tid, String.format("%d-%02d-%02d", year, month, day));
                postValueToDisplay(String.format("%d-%02d-%02d", year, month, day));
                mLayoutView.removeAllViews();
                hideSingleMenu();
                showLastMessage();
            }

            @Override
            public void onCancle() {
                mLayoutView.removeAllViews();
            }
        });
        pick.show();
    }

    private void showLastMessage() {
    }

    private View createMessageLoadingView() {
        // Starts the frame animation once and leaves it running while hidden; it also stores the
        // view in mLoadingView for the engine callbacks.
        View view = View.inflate(getApplicationContext(), R.layout.message_loading_layout, null);
        ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        AnimationDrawable anim = (AnimationDrawable) (ivLoading.getBackground());
        anim.start();
        mLoadingView = view;
        mLoadingView.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Errors from an option's click handling are printed so they do not end the click.
        try {
            switch (v.getId()) {
                case R.id.grid_item:
                    // Answer buttons all carry the grid_item id, so they are told apart by their
                    // tag.
                    onOptSingleMessage(v);
                    break;
                case R.id.btn_bottom:
                    mListView.smoothScrollToPosition(mAdapter.getCount());
                    break;
                case R.id.title_bar_left://点击栏目按钮
                    DrawerMrg.getInstance().open();
                    // Uses the input field's window token to close the keyboard before the drawer
                    // opens.
                    UITool.closeInputMethodManager(findViewById(R.id.edt_input).getApplicationWindowToken());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSingleMenu() {
        // Clearing the data makes getItemCount() return 0, which the scroll handler reads as no
        // buttons shown.
        mRecylcerView.setVisibility(View.GONE);
        mSingleChooseAdapter.setListData(null);
    }

    private void onOptSingleMessage(View view) throws JSONException {
        // Only the first press after the grid was enabled is handled; the grid is disabled until
        // showChooseButton or onResume enables it again.
        if (mRecylcerView.isEnabled()) {
            mCurChooseView = view;
            // The tag is the QuestionItem set in onBindViewHolder.
            QuestionItem item = (QuestionItem) view.getTag();
            mRecylcerView.setEnabled(false);
            mEngine.onOptiontSigleClick(mMessage, item);
        }
    }

    public void postValue(String id, String value) {
        // Fills mChooseQuestionItem only when none was chosen, so a choice from
        // setChooseQuestionItem keeps its motions. Typed text "72" becomes an item with value
        // "72", which a later retry sends again.
        if (mChooseQuestionItem == null) {
            mChooseQuestionItem = new QuestionItem();
            mChooseQuestionItem.value = value;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mEngine.submitQuestion(id, value);
    }

    /**
     * This adds a local bubble with fromWhere WHERE_LOCAL and type TYPE_DEFAULT to the list only.
     * It is not passed to mEngine.
     */
    public void postValueToDisplay(String msg) {
        com.privano.robot.model.Message message = new com.privano.robot.model.Message();
        message.title = msg;
        message.fromWhere = com.privano.robot.model.Message.WHERE_LOCAL;
        message.type = com.privano.robot.model.Message.TYPE_DEFAULT;
        mAdapter.addMessage(message);
    }

    @Override
    public boolean onBackPress() {
        // Leaves the back press to MainAct.tryExit; if the activity is not a MainAct or the call
        // throws, false is returned.
        try {
            ((MainAct) getActivity()).tryExit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with openTouch in onResume, so drawer touch only works while this view exists.
        DrawerMrg.getInstance().closeTouch();
        // The message sound's player goes with the view and is made again in onResume.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mEngine is null until onLaunch has run.
        if (mEngine != null) mEngine.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayer == null) mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.audio_message);
        DrawerMrg.getInstance().openTouch();
        // Sets a white background, a translucent status bar from KitKat on, and dark status icons
        // on two vendor systems; failures there are only printed.
        getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        try {
            UITool.setMeizuStatusBarDarkIcon(getActivity().getWindow(), true);
            UITool.setMiuiStatusBarDarkMode(getActivity().getWindow(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the first resume, a tid passed to toFragment asks that question with an empty answer,
        // and otherwise loading starts. On later resumes, a chosen item with motions other than
        // MOTIONS_DEFAULT only re-enables the buttons, one with MOTIONS_DEFAULT resends its value,
        // and with no choice the current message's option is shown again. As with 重试, the old
        // buttons are hidden and the value is resent for the last message from the server, not for
        // the local no-network bubble.
        if (mMessage == null) {
            if (!TextUtils.isEmpty(tid)) {
                mEngine.submitQuestion(tid, "");
            } else {
                mEngine.load();
            }
        } else {
            if (mChooseQuestionItem != null) {
                if (mChooseQuestionItem.motions != QuestionItem.MOTIONS_DEFAULT) {
                    mRecylcerView.setEnabled(true);
                } else {
                    hideSingleMenu();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mMessage = mEngine.getLastMessage();
                    postValue(mMessage.tid, mChooseQuestionItem.value);
                }
            } else {
                hideSingleMenu();
                mEngine.onOptionMessage(mMessage);
                scrollLastMessage();
            }
        }
        // Drops any stale target bubble, so the next flight goes to a bubble added after this
        // resume.
        mAdapter.setCurrentViewToNull();
    }

    /**
     * Holds the grid_item text view, whose id routes clicks to onOptSingleMessage.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.grid_item);
        }
    }


    /**
     * Inner class so it can register the fragment as the click listener of each button. mCurView
     * is the button bound at position 0, the button that folds into btnBottom.
     */
    public class SingleChoseAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private ArrayList<QuestionItem> qList;
        private View mCurView;

        public View getCurrentView() {
            return mCurView;
        }

        public void setListData(ArrayList<QuestionItem> qs) {
            // The list is held by reference; null counts as empty.
            qList = qs;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(RobotApp.getInstance(), R.layout.choice_item_layout, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv.setText(qList.get(position).con);
            holder.tv.setTag(qList.get(position));
            holder.tv.setOnClickListener(MessageFrag.this);
            // A recycled button may have been hidden by the send move.
            holder.tv.setVisibility(View.VISIBLE);
            // Only position 0 is recorded, so mCurView is whichever view was last bound at
            // position 0.
            if (position == 0) {
                mCurView = holder.tv;
            }
        }

        @Override
        public int getItemCount() {
            return qList == null ? 0 : qList.size();
        }
    }
}
