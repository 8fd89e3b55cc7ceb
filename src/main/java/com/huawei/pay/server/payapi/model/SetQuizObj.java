/*
 * Builds the JSON for setting security quizzes: the warrant plus the quizzes numbered by their
 * position in the list.
 */
package com.huawei.pay.server.payapi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetQuizObj implements Serializable {
    private static final long serialVersionUID = 1955144340289486999L;
    public ArrayList<QuizObj> quizs;
    public String warrant;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("warrant", this.warrant);
        // With a null or empty list, only the warrant key is written, and none at all if warrant
        // is null.
        if (this.quizs != null && this.quizs.size() > 0) {
            JSONArray jsonArr = new JSONArray();
            // Numbering starts at 1 in list order and ignores each QuizObj's own no field. Three
            // quizzes give no 1, 2 and 3.
            int order = 1;
            Iterator<QuizObj> it = this.quizs.iterator();
            while (it.hasNext()) {
                int order2 = order + 1;
                jsonArr.put(it.next().toJson(order));
                order = order2;
            }
            json.put("quizs", jsonArr);
        }
        return json;
    }
}
