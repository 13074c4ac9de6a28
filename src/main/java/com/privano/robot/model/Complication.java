package com.privano.robot.model;

import java.io.Serializable;
import java.util.ArrayList;

    /** 	          {
            "overall": [
                {
                    "code": "A000",
                    "symptom": "您的病情稳定"
                },
                {
                    "code": "D004",
                    "symptom": "听力下降/模糊"
                },
                {
                    "code": "L004",
                    "symptom": "反酸嗳气"
                },
                {
                    "code": "C002 ",
                    "symptom": "粉刺/皮疹"
                }
            ],
            "head": [
                {
                    "code": "D003",
                    "symptom": "眼压上升"
                },
                {
                    "code": "D002",
                    "symptom": " 视力下降"
                }
            ],
            "waist_up": [
                {
                    "code": "C002 ",
                    "symptom": "粉刺/皮疹"
                },
                {
                    "code": "C001  ",
                    "symptom": "足部溃疡/烫伤"
                }
            ],
            "waist_down": [
                {
                    "code": "A000",
                    "symptom": "您的病情稳定"
                },
                {
                    "code": "D004",
                    "symptom": "听力下降/模糊"
                },
                {
                    "code": "L004",
                    "symptom": "反酸嗳气  "
                }
            ],
            "belly": [
                {
                    "code": "A000",
                    "symptom": "您的病情稳定"
                },
                {
                    "code": "D004",
                    "symptom": "听力下降/模糊"
                },
                {
                    "code": "L004",
                    "symptom": "反酸嗳气"
                }
            ]
        } */
public class Complication implements Serializable {
	/**
	 * overall:整体并发症
	 * head：头颈部并发症
	 * waist_up：腰部以上并发症
	 * waist_down：腰部以下并发症
	 * belly：腹部并发症
	 */
	public ArrayList<ComplicationItem> overall;
	/**
	 * As the sample shows, one code can appear in several of these lists, so matching an item
	 * needs both the list and the code.
	 */
	public ArrayList<ComplicationItem> head;
	public ArrayList<ComplicationItem> waist_up;
	public ArrayList<ComplicationItem> waist_down;
	public ArrayList<ComplicationItem> belly;
	
	public static class ComplicationItem {
		/**
		 * Code text in the sample sometimes carries trailing spaces, such as "C002 ", so exact
		 * string compares can miss.
		 */
		public String code;
		public String symptom;
		/**
		 * Not part of the sample JSON; UI state that stays false after parsing until set.
		 */
		public boolean isSelected;
	}
}
