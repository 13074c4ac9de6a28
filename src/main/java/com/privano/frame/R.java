package com.privano.frame;

public final class R {
    public static final class anim {
        public static final int push_left_in = 2130968588;
        public static final int push_left_out = 2130968589;
        public static final int push_right_in = 2130968590;
        public static final int push_right_out = 2130968591;
    }

    public static final class id {
        public static final int content = 2131492884;
    }

    public static final class layout {
        public static final int act_fragment_frame = 2130903040;
    }
}
