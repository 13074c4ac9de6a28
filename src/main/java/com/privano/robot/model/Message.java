/*
 * Describes one chat-style message. type picks one of the TYPE_ layouts and fromWhere says whether
 * the message came from the network or is local. The nested classes hold the extra data a given
 * type needs, such as a web link, glucose ranges, question options, or sex and birth entry. Within
 * a question, QuestionItem.motions picks the action that a chosen option leads to.
 */
package com.privano.robot.model;

import java.util.ArrayList;

public class Message {
    /**
     * The negative values are kept apart from the content types, which start at 0.
     */
    public static final int TYPE_RETRY = -1;
    public static final int TYPE_NONETWORK = -2;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CALENDAR = 1;// 简单的自定义日历
    public static final int TYPE_SINGLE = 2;// 单对话本地消息
    public static final int TYPE_NUMBLE = 4;// 病情并发症评估
    public static final int TYPE_INPUT = 5;// 输入框，包括文本和数字(可能有小数点)
    public static final int TYPE_BROWSE = 6;// 带缩进的气泡对话
    public static final int TYPE_SUGAR = 7;// 自定义的录入血糖
    public static final int TYPE_USER_INFO = 8;// 个人信息录入时候的消息
    public static final int TYPE_DISPLAY = 9;// 可折叠的消息样式
    public static final int TYPE_LABEL = 10;// 无法关闭的消息样式

    public static final int TYPE_WEB = 11;// 网页消息

    public static final int WHERE_NET = 0;// 消息从网络获得
    public static final int WHERE_LOCAL = 1;// 消息固有本地

    public String tid;// 标识，只有出问题用作日志标记
    public String title;
    public String ques;
    /**
     * Holds WHERE_NET or WHERE_LOCAL.
     */
    public int fromWhere;
    /**
     * Holds one of the TYPE_ constants above.
     */
    public int type;

    public static class MessageDiaplay {
        public int h;// 折叠部分的高度
        public String content;
    }

    /**
     * 消息类型为网页类型
     */
    public static class MessageWeb {
        public String url;
        public String digest;
    }

    /**
     * 餐前，餐后自定义血糖消息
     */
    public static class MessageSugar {
        public int normal;
        public int high;
        public int low;
    }

    /**
     * 针对餐类型与单选或复选题
     */
    public static class MessageQuestion {
        /**
         * Question type, kept separately from the outer message type field.
         */
        public int type;
        public String tid;// 标识，只有出问题用作日志标记
        public String help;
        public float min_val;
        public float max_val;
        public String unit;
        public int iffloat;
        public float default_val;
        /**
         * The options of this question, each one a QuestionItem.
         */
        public ArrayList<QuestionItem> items;

        /**
         * 选项对象
         */
        public static class QuestionItem {
            public static final int MOTIONS_DEFAULT = 0;// 默认状态
            public static final int MOTIONS_SUGAR_DATA = 1;// 录入血糖动作
            public static final int MOTIONS_SUGAR_RECORD = 2;// 血糖记录动作
            public static final int MOTIONS_SUGAR_CONTROL = 3;// 血糖控制标准
            public static final int MOTIONS_WEEK_REMIND = 4;// 每周提醒

            public static final int MOTIONS_COMPLICATION = 5;// 并发症
            public static final int MOTIONS_DIAGNOSIS = 6;// 诊断
            public static final int MOTIONS_WEB = 7;//打开WEB网页

            /**
             * Holds one MOTIONS_ constant from 0 to 7, naming the action tied to this option.
             */
            public int motions;
            public int type;// 如果是数字，则此类型有效。该类型用来控制是否触发跳转
            public String con;
            public String value;
            public String help;
        }
    }

    /**
     * 性别，生日
     */
    public static class MessageUserInfo {
        public String sex;
        public String birth;
    }

}
