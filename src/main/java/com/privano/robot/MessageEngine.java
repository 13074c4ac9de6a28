/*
 * Plays a server-supplied list of chat messages one at a time with a fixed pause, and routes each
 * shown message to a MessageOption chosen by its type. load() or submitQuestion() asks
 * MessageLoader for messages, which come back through onCallback. On success the list is stored
 * and postMessage() schedules its head on mHandler. When the handler fires, the message goes to
 * the OnMessageCallBack and then to onOptionMessage(), which drops it from the list and schedules
 * the next one, until postMessage() sees the list empty and reports the end of loading. Failures
 * instead show two fixed messages at once.
 */
package com.privano.robot;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.privano.robot.model.Message;
import com.privano.robot.model.Message.MessageQuestion.QuestionItem;
import com.privano.robot.model.MessageOption;
import com.privano.robot.network.MessageLoader;
import com.privano.robot.network.NetworkCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageEngine implements NetworkCallBack {
    private static MessageEngine mInstance;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, MessageOption> mOptMap = new HashMap<Integer, MessageOption>();
    private OnMessageCallBack mCallback;
    private MessageLoader mloader;
    /**
     * Remaining messages of the current list; its head is the next one to be shown. Stays null
     * until the first successful load.
     */
    private ArrayList<Message> mMessageList;
    /**
     * Last message passed to onOptionMessage, including a null one.
     */
    private Message mLastMassage;

    /**
     * 消息间隔
     */
    private long mMessageDelayTime = 2200;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds it, so getInstance()
     * must first run on a looper thread such as the main thread. what 0 carries a Message to show;
     * 1 and 2 only forward loading start and end to the callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        Message message = (Message) msg.obj;
                        mCallback.onMessage(message);
                        onOptionMessage(message);
                        break;
                    case 1:
                        //走动画
                        mCallback.onStartLoading();
                        break;
                    case 2:
                        mCallback.onEndLoading();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setOnMessageCallBack(OnMessageCallBack back) {
        mCallback = back;
    }

    private MessageEngine() {
    }

    public static MessageEngine getInstance() {
        if (mInstance == null) {
            mInstance = new MessageEngine();
        }
        return mInstance;
    }

    public void load() {
        if (mloader == null) {
            mloader = new MessageLoader();
        }
        // A second load() while a request is in flight is ignored.
        if (!mloader.isLoading()) {
            mloader.request(null, null, this);
        }
    }

    public void submitQuestion(String mark, String value) {
        if (mloader == null) {
            mloader = new MessageLoader();
        }
        // Unlike load(), this sends even while another request is in flight, carrying mark and
        // value to the loader.
        mloader.request(mark, value, this);
    }

    /**
     * Only the head is scheduled; the rest follow one by one as each shown message re-enters
     * onOptionMessage. Example: with three messages and the 2200 ms delay they appear at about 2.2
     * s, 4.4 s and 6.6 s, and then the empty list triggers onEndLoading.
     */
    public void postMessage(ArrayList<Message> list) {
        if (list != null && !list.isEmpty()) {
            android.os.Message msg = new android.os.Message();
            msg.obj = list.get(0);
            msg.what = 0;

            if (mCallback != null) {
                // Loading is reported at once, before the delay elapses.
                mCallback.onStartLoading();
            }

            mHandler.sendMessageDelayed(msg, mMessageDelayTime);
        } else {
            if (mCallback != null) {
                mCallback.onEndLoading();
            }
        }
    }

    public static interface OnMessageCallBack {
        public void onMessage(Message message);

        public void onStartLoading();

        public void onEndLoading();
    }

    @Override
    public void onCallback(int id, int resultCode, boolean isCache, Object obj) {
        try {
            if (resultCode == MessageLoader.SUCCESS) {
                // The loader's list is kept, and onOptionMessage removes shown messages from this
                // same list.
                mMessageList = (ArrayList<Message>) obj;
                postMessage(mMessageList);
            } else {
                // NO_NETWORK produces the no-network pair, ending with TYPE_NONETWORK; other
                // failures end with TYPE_RETRY. Both are shown at once, bypassing the delayed queue.
                if (resultCode == MessageLoader.NO_NETWORK) {
                    Message msg = new Message();
                    msg.title = "好像没有连接网络哦";
                    msg.type = Message.TYPE_DEFAULT;
                    // If mCallback is null this throws, and the outer catch ends the method before
                    // the second message or its option runs.
                    mCallback.onMessage(msg);

                    Message msg2 = new Message();

                    msg2.title = "请检查一下网络设置";
                    msg2.type = Message.TYPE_NONETWORK;
                    mCallback.onMessage(msg2);

                    if (mMessageList != null) {
                        mMessageList.remove(msg2);
                    }
                    try {
                        // Only the second message's type is looked up; the TYPE_DEFAULT first
                        // message reaches no option.
                        MessageOption opt = mOptMap.get(msg2.type);
                        if (opt != null) {
                            opt.onShowMessage(msg2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Message msg = new Message();
                    msg.title = "通信似乎不太好，联系不上大白……";
                    msg.type = Message.TYPE_DEFAULT;
                    mCallback.onMessage(msg);

                    Message msg2 = new Message();
                    msg2.title = "别急，大白会一直等你，尝试到信号好的位置再试一试";
                    msg2.type = Message.TYPE_RETRY;
                    mCallback.onMessage(msg2);

                    if (mMessageList != null) {
                        mMessageList.remove(msg2);
                    }
                    try {
                        MessageOption opt = mOptMap.get(msg2.type);
                        if (opt != null) {
                            opt.onShowMessage(msg2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addMessageOption(int key, MessageOption opt) {
        mOptMap.put(key, opt);
    }

    public MessageOption getMessageOption(int key) {
        return mOptMap.get(key);
    }

    /**
     * Forwards a tap on a question item to the option registered for the message's type; without
     * one the tap is ignored.
     */
    public void onOptiontSigleClick(Message msg, QuestionItem item) {
        MessageOption opt = mOptMap.get(msg.type);
        if (opt != null) {
            try {
                opt.onSingleClick(msg, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onOptionMessage(Message message) {
        try {
            // Recorded before the null check, so a null message clears the last message.
            mLastMassage = message;
            if (message != null) {
                if (mMessageList == null) {
                    // A message shown before any successful load starts a fetch instead of
                    // advancing the list.
                    load();
                } else {
                    // Cancels any pending show so that only one message is ever queued; the shown
                    // message, normally the head, is then removed.
                    mHandler.removeMessages(0);
                    mMessageList.remove(message);
                    // The next message is already scheduled by the time the option's onShowMessage
                    // runs.
                    postMessage(mMessageList);
                    MessageOption opt = mOptMap.get(message.type);
                    if (opt != null) {
                        opt.onShowMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Message getLastMessage() {
        return mLastMassage;
    }

    /**
     * Stops all pending shows and loading signals but keeps the list, so a later postMessage or
     * onOptionMessage resumes from its current head.
     */
    public void pause() {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }
}
