/*
 * Runs a chat screen with a robot. onLaunch registers callbacks on the MessageEngine singleton,
 * and those callbacks append incoming messages to a RecyclerView whose last row is always a
 * loading view. Public methods show the answer controls: a grid of choices, a text field, a number
 * picker dialog or a date picker. Text, number and date answers go through postValue, which
 * submits them to the engine, and postValueToDisplay, which echoes them as local bubbles; a grid
 * tap goes to the engine's onOptiontSigleClick instead. mMessage (the current question) and
 * mChooseQuestionItem (the remembered answer) are shared by the callbacks, the answer handlers and
 * onResume, and most methods rely on the views and engine set in onLaunch. A debounced scroll
 * listener drives mHandler, which fades in a bottom button or animates the current choice between
 * the grid and that button.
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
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

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.MessageEngine;
import com.privano.robot.R;
import com.privano.robot.RobotApp;
import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.activity.MainAct;
import com.privano.robot.model.Message.MessageQuestion;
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
 * Serves as the click listener for grid items, the bottom button and the title bar's left button,
 * which onLaunch registers by passing this; onClick dispatches on the view id.
 */
public class MessageNewFrag extends BaseFragment implements View.OnClickListener {

    //机器人对话显示内容
    private ViewGroup mLayoutView;
    /**
     * Holds the conversation; MessageAdapter always adds one extra trailing row for the loading
     * view.
     */
    private RecyclerView mListView;
    //机器人单选菜单列表
    private RecyclerView mRecylcerView;
    //单选列表Adapter
    private SingleChoseAdapter mSingleChooseAdapter;
    //对话Message Listview Adapter
    private MessageAdapter mAdapter;
    //目前选择的Item
    private QuestionItem mChooseQuestionItem;
    //目前提问的item
    private com.privano.robot.model.Message mMessage;
    //消息提示音
    private MediaPlayer mMediaPlayer = null;
    //对话Loading喵喵
    private View mLoadingView;

    /**
     * Made visible by mHandler while the list is scrolled away from its end; its click listener is
     * installed only in setListViewScrollListener.
     */
    private View btnBottom;//底部按钮
    /**
     * The grid item view last tapped, set in onOptSingleMessage and passed on by postMessageAnim.
     */
    private View mCurChooseView;
    /**
     * Taken from MessageEngine.getInstance() in onLaunch; onPause checks it for null before
     * pausing.
     */
    private MessageEngine mEngine;

    public void startMessageAnim(QuestionItem item, View view) {
    }

    /**
     * Unlike addMessageToView, this adds the message even when it is null or has an empty title.
     */
    public void postAddMessage(com.privano.robot.model.Message message) {
        mAdapter.addMessage(message);
        mListView.smoothScrollToPosition(mAdapter.getItemCount());
    }

    /**
     * Overlay that animates the chosen option between a grid item and btnBottom; its isAniming
     * flag keeps mHandler from starting a second animation while one runs.
     */
    private MessageAnimView mAnimView;

    private void initMessageOption() {

    }

    /**
     * Picks one of three cases: no last message starts again with load(); a remembered choice
     * resubmits its value under the last message's tid; otherwise the last message is replayed
     * through onOptionMessage. Every case shows the loading view.
     */
    private void retryRequestMessage() {
        hideSingleMenu();
        mMessage = mEngine.getLastMessage();
        if (mMessage != null) {//是否提交了新的答案
            if (mChooseQuestionItem != null) {
                // mChooseQuestionItem is non-null here, so postValue keeps it rather than building
                // a new one.
                postValue(mMessage.tid, mChooseQuestionItem.value);
                mLoadingView.setVisibility(View.VISIBLE);
                hideSingleMenu();
            } else {//直接提交那个加载那个问题
                mEngine.onOptionMessage(mMessage);
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mEngine.load();
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only null reaches onFragmentResult, so the request code, result code and data are not
        // passed on.
        onFragmentResult(null);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.message_new_frag;
    }

    /**
     * With no bundle, onLaunch leaves tid null, and the first onResume calls mEngine.load().
     */
    public static final void toFragment(FragmentActivity act) {
        FragmentMrg.toFragment(act, MessageNewFrag.class, null, false);
    }

    public static final void toFragment(FragmentActivity act, String tid) {
        Bundle bundle = new Bundle();
        // Read back under the same "tid" key in onLaunch; a non-empty tid makes the first onResume
        // submit an empty answer for it instead of loading.
        bundle.putString("tid", tid);
        FragmentMrg.toFragment(act, MessageNewFrag.class, bundle, false);
    }

    private String tid;

    @Override
    public void onLaunch(Bundle dataBundle) {
        super.onLaunch(dataBundle);
        btnBottom = findViewById(R.id.btn_bottom);
        if (dataBundle != null) {
            this.tid = dataBundle.getString("tid");
        }
        new PushBinder().bindPush();
        // MediaPlayer.create returns null when it cannot prepare the sound, which is why every use
        // of mMediaPlayer checks for null.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.audio_message);
        SugarDataLoader loader = new SugarDataLoader();
        loader.load();

        //获取message的引擎
        mEngine = MessageEngine.getInstance();
        //实现类实现MessageEngine.OnMessageCallBack接口
        mEngine.setOnMessageCallBack(new MessageEngine.OnMessageCallBack() {
            @Override
            public void onStartLoading() {
                //开始加载回调
                mLoadingView.setVisibility(View.VISIBLE);
                mListView.smoothScrollToPosition(mAdapter.getItemCount());
            }

            @Override
            public void onMessage(com.privano.robot.model.Message message) {
                //对话回调
                if (!"通信似乎不太好，联系不上大白……".equals(message.title) && !"好像没有连接网络哦".equals(message.title)) {//不是错误类型/
                    if (message.type != com.privano.robot.model.Message.TYPE_RETRY && message.type != com.privano.robot.model.Message.TYPE_NONETWORK) {
                        mChooseQuestionItem = null;
                    }

                }
                mListView.smoothScrollToPosition(mAdapter.getItemCount());
                mLoadingView.setVisibility(View.INVISIBLE);
                // Hides the choice grid, makes this message current and appends it if it has a
                // title.
                optMessage(message);
                //播放消息提示音
                if (isAdded() && isResumed() && mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }

            @Override
            public void onEndLoading() {
                mLoadingView.setVisibility(View.INVISIBLE);
            }
        });
        initMessageOption();

        mAnimView = (MessageAnimView) findViewById(R.id.view_anim);
        mListView = (RecyclerView) findViewById(R.id.listview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        //设置增加或删除条目的动画
        mListView.setItemAnimator(new DefaultItemAnimator());
        mLayoutView = (ViewGroup) findViewById(R.id.layout_view);
        mRecylcerView = (RecyclerView) findViewById(R.id.recylerview);
        // Starts as two columns; showChooseButton swaps in a new layout manager for each list size
        // it handles.
        mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        mRecylcerView.setItemAnimator(new DefaultItemAnimator());

        mSingleChooseAdapter = new SingleChoseAdapter();
        mRecylcerView.setAdapter(mSingleChooseAdapter);
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.title_bar);
        titlebar.setLeftButton(R.drawable.top_menu, this);
        titlebar.setTitleImage(R.drawable.sugar_title_logo);
        // Sets mLoadingView, which MessageAdapter hands out as the holder view of its last row,
        // then keeps it visible until the first message or onEndLoading hides it.
        createMessageLoadingView();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Debounces scrolling: each onScroll removes the pending what=0 message and posts a fresh one
     * 100 ms later, so a burst of onScroll calls during a fling leads to one handleMessage with
     * the latest positions.
     */
    public void setListViewScrollListener(ListView listview) {
        btnBottom.setOnClickListener(this);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mHandler.removeMessages(0);
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                // Boxed to an Integer here; handleMessage unboxes it from msg.obj.
                msg.obj = firstVisibleItem;
                msg.arg1 = visibleItemCount;
                msg.arg2 = totalItemCount;
                mHandler.sendMessageDelayed(msg, 100);
            }
        });
    }

    /**
     * Echoes the choice text as a local bubble, then hands the item and the last tapped grid view
     * to startMessageAnim.
     */
    public void postMessageAnim(QuestionItem item) {
        postValueToDisplay(item.con);
        startMessageAnim(item, mCurChooseView);

    }

    /**
     * The stored item stays until an ordinary message arrives in onMessage; onResume either
     * resubmits its value or only re-enables the grid, depending on its motions.
     */
    public void setChooseQuestionItem(QuestionItem item) {
        mChooseQuestionItem = item;
    }


    /**
     * Holder for a grid choice; its TextView has the R.id.grid_item id that onClick routes to
     * onOptSingleMessage.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.grid_item);
        }
    }

    /**
     * Both bubbles exist in every row; MessageAdapter shows one and hides the other per message.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        public TextView msg_from_tv;
        public TextView msg_to_tv;

        public MessageHolder(View itemView) {
            super(itemView);
            this.msg_from_tv = (TextView) itemView.findViewById(R.id.msg_from_tv);
            this.msg_to_tv = (TextView) itemView.findViewById(R.id.msg_to_tv);
        }
    }


    /**
     * Each bound TextView carries its QuestionItem as a tag, so onOptSingleMessage can read the
     * choice from the clicked view alone.
     */
    public class SingleChoseAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private ArrayList<QuestionItem> qList;
        private View mCurView;//当前已经选中view

        public View getCurrentView() {
            return mCurView;
        }

        /**
         * Keeps the list reference it is given; null gives an item count of 0, which mHandler
         * reads as no choices on screen.
         */
        public void setListData(ArrayList<QuestionItem> questionItemList) {
            qList = questionItemList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(RobotApp.getInstance(), R.layout.choice_item_layout, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            holder.tv.setText(qList.get(i).con);
            holder.tv.setTag(qList.get(i));
            //添加事件
            holder.tv.setOnClickListener(MessageNewFrag.this);
            // mCurView is the view bound for position 0, and mHandler uses it as the start or end
            // point of the option animation.
            if (i == 0) {
                mCurView = holder.tv;
            }
        }

        @Override
        public int getItemCount() {
            return qList == null ? 0 : qList.size();
        }

    }

    /**
     * A null message or one with an empty title is dropped here, although optMessage has already
     * made it the current message.
     */
    public void addMessageToView(com.privano.robot.model.Message message) {
        if (message == null || TextUtils.isEmpty(message.title)) {
            return;
        }
        mAdapter.addMessage(message);
        mListView.smoothScrollToPosition(mAdapter.getItemCount());
    }

    public void optMessage(com.privano.robot.model.Message message) {
        mRecylcerView.setVisibility(View.GONE);
        mMessage = message;
        addMessageToView(message);
    }

    /**
     * Parses message.ques as JSON into a MessageQuestion. Any exception, including a null or
     * malformed ques, is printed and null is returned instead of being thrown.
     */
    public MessageQuestion getMessageQuestion(com.privano.robot.model.Message message) {
        MessageQuestion messageQuestion = null;
        try {
            messageQuestion = JsonHelper.getObjecByJsonObject(MessageQuestion.class, new JSONObject(message.ques));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageQuestion;
    }

    /**
     * Builds a one-item list whose text is label and whose type is the given type, with no value
     * set. The number and date pickers use it to show a single labelled button above their
     * control.
     */
    public void showChooseButton(int type, String label) {
        ArrayList<QuestionItem> mQuestionItemList = new ArrayList<>();
        QuestionItem questionItem = new QuestionItem();
        questionItem.con = label;
        questionItem.type = type;
        mQuestionItemList.add(questionItem);
        showChooseButton(mQuestionItemList);
    }

    /**
     * Sizes the grid to the item count. 1 item gives 70 dp and one column; 2 items give 70 dp and
     * two columns (one row); 3 or 4 items give 120 dp and two columns (two rows). Five or more
     * keep the previous height and layout manager. A null or empty list returns before anything
     * changes.
     */
    public void showChooseButton(ArrayList<QuestionItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        } else if (items.size() == 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
            lp.height = Util.dip2px(getApplicationContext(), 70);
            mRecylcerView.setLayoutParams(lp);
            mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        } else if (items.size() == 4) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
            lp.height = Util.dip2px(getApplicationContext(), 120);
            mRecylcerView.setLayoutParams(lp);
            mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        } else if (items.size() == 3) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
            lp.height = Util.dip2px(getApplicationContext(), 120);
            mRecylcerView.setLayoutParams(lp);
            mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        } else if (items.size() == 2) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecylcerView.getLayoutParams();
            lp.height = Util.dip2px(getApplicationContext(), 70);
            mRecylcerView.setLayoutParams(lp);
            mRecylcerView.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        }
        mRecylcerView.setVisibility(View.VISIBLE);
        mSingleChooseAdapter.setListData(items);
        // Re-opens the gate that onOptSingleMessage closes after a tap, so a new set of choices
        // can be tapped once.
        mRecylcerView.setEnabled(true);
    }

    public void showChooseButton(com.privano.robot.model.Message message) throws Exception {
        //单选类型
        MessageQuestion messageQuestion = getMessageQuestion(message);
        ArrayList<QuestionItem> items = messageQuestion.items;
        showChooseButton(items);
    }

    /**
     * Shows the input layout with ques.help as the hint. Send submits non-empty text under this
     * message's tid, echoes it, hides the layout and closes the keyboard; empty text shows an
     * error on the field and sends nothing.
     */
    public void showInput(com.privano.robot.model.Message message) {
        MessageQuestion ques = getMessageQuestion(message);
        final View layout = findViewById(R.id.layout_input);
        layout.setVisibility(View.VISIBLE);
        final EditText edt = (EditText) layout.findViewById(R.id.edt_input);
        edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText handle the touch as usual; the delayed scroll
                // keeps the latest message visible above the keyboard.
                scrollLastMessage();
                return false;
            }
        });
        edt.setHint(ques.help);
        Button btn = (Button) layout.findViewById(R.id.btn_send);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edt.getText().toString())) {
                    postValue(message.tid, edt.getText().toString());
                    postValueToDisplay(edt.getText().toString());
                    layout.setVisibility(View.GONE);
                    UITool.closeInputMethodManager(edt.getApplicationWindowToken());
                    showLastMessage();
                } else {
                    UITool.showEditError(edt, "不能为空");
                }
            }
        });
        // The keyboard opens after a 100 ms delay, and the list scrolls after 280 ms.
        UITool.autoOpenInputMethod(getApplicationContext(), edt, 100);
        scrollLastMessage();
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a looper
     * thread. The 280 ms delay lets layout changes such as the keyboard settle first, and any
     * exception from the scroll is printed and ignored.
     */
    public void scrollLastMessage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mListView.smoothScrollToPosition(mAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 280);
    }

    public void showInputSugarNumDialog(com.privano.robot.model.Message message) {
        scrollLastMessage();
        MessageQuestion ques = getMessageQuestion(message);

        // Shows a single button labelled with the picker's purpose and typed with ques.type, above
        // the dialog.
        showChooseButton(ques.type, "输入");

        mLayoutView.removeAllViews();
        NumberPickDialog pick = new NumberPickDialog();
        pick.setFloat(ques.iffloat == 1);
        // The bounds are rounded inward: min 2.3 and max 9.8 become 3 and 9, so every allowed
        // whole number lies inside the original range.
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
            public void onCallBack(float value, int integer) {
                // iffloat chooses which callback value is used. Integer mode with integer 7 and
                // unit "u" posts "7" to the engine and shows "7u" in the chat, so the unit is only
                // displayed, never submitted.
                if (ques.iffloat == 1) {
                    postValue(message.tid, String.valueOf(value));
                    postValueToDisplay(String.valueOf(value) + ques.unit);
                } else {
                    postValue(message.tid, String.valueOf(integer));
                    postValueToDisplay(String.valueOf(integer) + ques.unit);
                }
                // Clears the host layout and the one-button menu before dismissing the dialog;
                // cancel only clears the layout and dismisses.
                mLayoutView.removeAllViews();
                hideSingleMenu();
                showLastMessage();
                pick.dismiss();
            }
        });
        pick.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Adds a DatePickView into mLayoutView instead of a dialog, with years limited to 1990 through
     * the current year.
     */
    public void showChooseCalendar(com.privano.robot.model.Message message) throws JSONException {
        scrollLastMessage();
        MessageQuestion ques = getMessageQuestion(message);
        showChooseButton(ques.type, "输入日期");

        mLayoutView.removeAllViews();
        DatePickView pick = new DatePickView(this.getApplicationContext());
        mLayoutView.addView(pick);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        pick.setLimitTime(1990, curYear);
        pick.setDefaultTime(curYear, 2, 2);
        pick.setOnDatePickCallBack(new DatePickView.OnDatePickCallBack() {
            @Override
            public void onDateCallBack(int year, int month, int date) {
                // %02d zero-pads month and day, so month 3 and day 5 become "03" and "05"; the
                // same text is submitted and displayed.
                postValue(message.tid, String.format("%d-%02d-%02d", year, month, date));
                postValueToDisplay(String.format("%d-%02d-%02d", year, month, date));
                mLayoutView.removeAllViews();
                hideSingleMenu();
                showLastMessage();
            }

            @Override
            public void onCancle() {
                // Cancel removes only the picker; the single button from showChooseButton stays.
                mLayoutView.removeAllViews();
            }
        });
        pick.show();
    }

    private void showLastMessage() {

    }

    //显示加载动画
    private View createMessageLoadingView() {
        // The frame animation starts at once, and the view begins invisible until onLaunch or a
        // loading callback shows it. The message list shows it as its last row.
        View view = View.inflate(this.getApplicationContext(), R.layout.message_loading_layout, null);
        ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        // The cast requires the iv_loading background in message_loading_layout to be an
        // AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) ivLoading.getBackground();
        anim.start();
        mLoadingView = view;
        mLoadingView.setVisibility(View.INVISIBLE);
        return view;
    }


    /**
     * Every exception from a handler is printed and swallowed, so a failed click leaves the screen
     * as it was.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.grid_item:
                    onOptSingleMessage(view);
                    break;
                case R.id.btn_bottom:
                    mListView.smoothScrollToPosition(mAdapter.getItemCount());
                    break;
                case R.id.title_bar_left:
                    DrawerMrg.getInstance().open();
                    // Closes the keyboard using the input field's window token even when the input
                    // layout is hidden.
                    UITool.closeInputMethodManager(findViewById(R.id.edt_input).getApplicationWindowToken());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing the data as well as hiding the grid makes the adapter's item count 0, which
     * mHandler checks before fading in the bottom button.
     */
    public void hideSingleMenu() {
        mRecylcerView.setVisibility(View.GONE);
        mSingleChooseAdapter.setListData(null);
    }

    /**
     * The grid's enabled flag acts as a one-shot gate: the first tap disables it, so further taps
     * are ignored until showChooseButton or onResume enables it again.
     */
    private void onOptSingleMessage(View view) throws JSONException {
        if (mRecylcerView.isEnabled()) {
            mCurChooseView = view;//当前选项对象
            QuestionItem item = (QuestionItem) view.getTag();//当前选项数据对象
            // Passes the current message and the tapped item to the engine; the item's value is
            // not sent through postValue here.
            mEngine.onOptiontSigleClick(mMessage, item);
            mRecylcerView.setEnabled(false);
        }
    }

    /**
     * True while the current option has been animated down onto btnBottom; the reverse branch of
     * mHandler animates it back and clears the flag.
     */
    private boolean isTop;//是否已经并在顶部

    /**
     * Wraps either the shared loading view or a layout inflated from a MessageOption's view id.
     */
    public class OtherHolder extends RecyclerView.ViewHolder {
        public View view;

        public OtherHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Positions 0 to n-1 map to mListDatas and position n is the loading row, so 3 messages give a
     * count of 4 with position 3 typed Integer.MIN_VALUE.
     */
    public class MessageAdapter extends RecyclerView.Adapter {

        private ArrayList<com.privano.robot.model.Message> mListDatas;

        public com.privano.robot.model.Message getItem(int position) {
            return mListDatas.get(position);
        }

        /**
         * viewType is the message type; a MessageOption with a nonzero view id gets an
         * OtherHolder, any other type the default bubble layout. The last row, typed
         * Integer.MIN_VALUE, holds the loading view, as the footer of MessageFrag's list does.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == Integer.MIN_VALUE) {
                return new OtherHolder(mLoadingView);
            }
            //viewType 即消息的 type
            MessageOption msgOpt = MessageEngine.getInstance().getMessageOption(viewType);
            RecyclerView.ViewHolder holder = null;
            View view = null;
            if (msgOpt == null || msgOpt.getViewId() == 0) {
                view = View.inflate(getApplicationContext(), R.layout.mssage_msg_item, null);
                holder = new MessageHolder(view);
            } else {
                view = View.inflate(getApplicationContext(), msgOpt.getViewId(), null);
                holder = new OtherHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The last row is the loading view, which has nothing to bind.
            if (i == getItemCount() - 1) {
                return;
            }
            com.privano.robot.model.Message message = getItem(i);
            // Looks up the option the same way as onCreateViewHolder, so the cast below matches
            // the holder type created for this view type.
            MessageOption msgOpt = MessageEngine.getInstance().getMessageOption(message.type);
            if (msgOpt == null || msgOpt.getViewId() == 0) {
                MessageHolder holder = (MessageHolder) viewHolder;
                // WHERE_NET shows the text in the from bubble; any other value shows it in the
                // centered to bubble.
                if (message.fromWhere == com.privano.robot.model.Message.WHERE_NET) {
                    //显示From
                    holder.msg_from_tv.setVisibility(View.VISIBLE);
                    holder.msg_to_tv.setVisibility(View.GONE);
                    holder.msg_from_tv.setText(message.title);
                } else {
                    //显示To
                    holder.msg_from_tv.setVisibility(View.GONE);
                    holder.msg_to_tv.setVisibility(View.VISIBLE);
                    holder.msg_to_tv.setText(message.title);
                    holder.msg_to_tv.setGravity(Gravity.CENTER);
                }
            } else {
                msgOpt.bindView(((OtherHolder) viewHolder).view, message);
            }
        }

        @Override
        public int getItemCount() {
            return (mListDatas == null ? 0 : mListDatas.size()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getItemCount() - 1 ? Integer.MIN_VALUE : getItem(position).type;
        }

        /**
         * The list is created on the first add. Inserting at size - 1 places the new row before
         * the loading row, which stays last: the first message goes in at 0 and the loading row
         * moves to 1.
         */
        public void addMessage(com.privano.robot.model.Message message) {
            if (mListDatas == null) {
                mListDatas = new ArrayList<>();
            }
            mListDatas.add(message);
            notifyItemInserted(mListDatas.size() - 1);
        }
    }


    /**
     * If no choice is remembered, a new QuestionItem holding this value is stored so onResume can
     * resubmit it. An existing choice is kept as it is, even when its value differs from this one.
     */
    public void postValue(String tid, String value) {
        if (mChooseQuestionItem == null) {
            mChooseQuestionItem = new QuestionItem();
            mChooseQuestionItem.value = value;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mEngine.submitQuestion(tid, value);
    }

    /**
     * Echoes the user's answer as a TYPE_DEFAULT message with fromWhere WHERE_LOCAL; it gets the
     * default bubble only if TYPE_DEFAULT has no option with a view id.
     */
    public void postValueToDisplay(String title) {
        com.privano.robot.model.Message message = new com.privano.robot.model.Message();
        message.title = title;
        message.fromWhere = com.privano.robot.model.Message.WHERE_LOCAL;
        message.type = com.privano.robot.model.Message.TYPE_DEFAULT;
        mAdapter.addMessage(message);
    }

    @Override
    public boolean onBackPress() {
        // Returns true only when the host is a MainAct and tryExit returns normally; any
        // exception, such as a ClassCastException, gives false.
        boolean state = false;
        try {
            ((MainAct) this.getActivity()).tryExit();
            state = true;
        } catch (Exception e) {
        }
        return state;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drawer touch is closed here and reopened in onResume. The message sound's player goes
        // with the view and is made again in onResume.
        DrawerMrg.getInstance().closeTouch();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEngine != null) {
            mEngine.pause();
        }
    }

    /**
     * Created when the fragment object is built and bound to that thread's looper; it handles only
     * the delayed scroll messages, whose obj is an Integer.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            int firstVisibleItem = (Integer) msg.obj;
            int visibleItemCount = msg.arg1;
            int totalItemCount = msg.arg2;

            // Acts only when the rows do not all fit on screen and there is more than one row.
            if (visibleItemCount != totalItemCount && totalItemCount > 1) {
                //未滚动到底部时显示按钮
                if (firstVisibleItem + visibleItemCount <= totalItemCount - 2) {
                    //需要动画显示
                    if (btnBottom.getVisibility() != View.VISIBLE && mSingleChooseAdapter.getItemCount() == 0) {
                        btnBottom.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(btnBottom, "alpha", 0f, 1f);
                        objectAnimator.setDuration(300);
                        objectAnimator.start();
                    } else {
                        //目前没有选项显示类型
                        if (mLayoutView.getChildCount() == 0 && !mAnimView.isAniming() && btnBottom.getVisibility() != View.VISIBLE && mRecylcerView.getVisibility() == View.VISIBLE) {
                            btnBottom.setVisibility(View.INVISIBLE);
                            //显示选项开启动画下移
                            if (mSingleChooseAdapter.getCurrentView() != null && !mAnimView.isAniming()) {
                                isTop = true;
                                mAnimView.setAniming(true);
                                // After 100 ms the grid is hidden and the overlay moves from the
                                // current option to btnBottom over 300 ms; at the end the button
                                // shows and the overlay hides.
                                btnBottom.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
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
                    }
                } else {
                    // Near the end of the list, a moved-down option is animated back into the
                    // grid; otherwise a visible button is simply hidden.
                    if (isTop) {
                        //反向动画，选项移回原位
                        if (mSingleChooseAdapter.getCurrentView() != null && !mAnimView.isAniming()) {
                            mAnimView.setAniming(true);
                            btnBottom.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnBottom.setVisibility(View.INVISIBLE);
                                    mRecylcerView.setVisibility(View.INVISIBLE);
                                    mAnimView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shape));
                                    mAnimView.postMessageAnim("", btnBottom, mSingleChooseAdapter.getCurrentView(), 300, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            mAnimView.setVisibility(View.GONE);
                                            btnBottom.setVisibility(View.GONE);
                                            // Restores the option view and the grid, then clears
                                            // isTop so the forward animation can run again.
                                            mSingleChooseAdapter.getCurrentView().setVisibility(View.VISIBLE);
                                            mRecylcerView.setVisibility(View.VISIBLE);
                                            isTop = false;//改变在顶部位置
                                        }
                                    });
                                }
                            }, 100);

                        }

                    } else {
                        //隐藏底下按钮
                        if (btnBottom.getVisibility() == View.VISIBLE) {
                            btnBottom.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Recreates the player released in onDestroyView, so the message sound works after the
        // view returns.
        if (mMediaPlayer == null) mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.audio_message);
        DrawerMrg.getInstance().openTouch();
        getActivity().getWindow().getDecorView().setBackgroundColor(
                Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断是否为4.4以上系统
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //改变状态栏颜色
        try {
            // Both status bar calls sit in one try, so if the first one throws, the second is
            // skipped and the exception is printed.
            UITool.setMeizuStatusBarDarkIcon(getActivity().getWindow(), true);
            UITool.setMiuiStatusBarDarkMode(getActivity().getWindow(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no current message, a launch with a tid submits an empty answer for that tid;
        // otherwise the engine loads from the start.
        if (mMessage == null) {
            if (!TextUtils.isEmpty(tid)) {
                mEngine.submitQuestion(tid, "");
            } else {
                mEngine.load();
            }
        } else {
            if (mChooseQuestionItem != null) {
                // A chosen item with motions other than MOTIONS_DEFAULT only re-enables the menu;
                // otherwise its value is sent again for the current message's tid.
                if (mChooseQuestionItem.motions != QuestionItem.MOTIONS_DEFAULT) {
                    mRecylcerView.setEnabled(true);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                    postValue(mMessage.tid, mChooseQuestionItem.value);
                }
            } else {
                // With no remembered choice, the grid is hidden and the current message is
                // replayed through the engine, then the list scrolls after 280 ms.
                hideSingleMenu();
                mEngine.onOptionMessage(mMessage);
                scrollLastMessage();
            }
        }
    }

}
