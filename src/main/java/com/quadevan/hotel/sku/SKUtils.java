/*
 * Builds the Cartesian product of several lists of values and returns each combination as a
 * comma-joined string, taking one value from each list in list order.
 */
package com.quadevan.hotel.sku;

import java.util.Arrays;
import java.util.List;

public class SKUtils {

    /**
     * 笛卡尔算法
     */
    public static List<String> descartes(List<List<String>> strs) {
        System.out.println(strs);
        int space=1;
        int time=1;
        //第一层循环来控制总共有多少组结果
        for (int i = 0; i < strs.size(); i++) {
            time*=strs.get(i).size();
        }
        String[] all=new String[time];
        //第一层循环来控制不同的属性
        for (int i = 0; i < strs.size(); i++) {
            List<String> sku = strs.get(i);
            space*=sku.size();
            int x=sku.size();
            // how many times each value repeats in a row
            int y = time / space;
            int z=0;
            int count=0;
            for (int j = 0; j < sku.size(); j++) {
                for (int k = 0; k < time / (x * y); k++) {
                    if(z==sku.size()){
                        z=0;
                    }
                    for (int l = 0; l < y; l++) {
                        all[count]=(all[count]==null ? "" :  (all[count] + ","))+sku.get(z);
                        count++;
                    }
                    z++;
                }
            }
        }
        return Arrays.asList(all);
    }
}
