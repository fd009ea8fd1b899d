/*
 * Builds a time-limited token for a URL: the expiry is the current epoch second plus 1800, rand
 * and uid are fixed at "0", and HashUtil.hash digests the url, those values and the key, joined by
 * hyphens. The key itself never appears in the returned string.
 */
package com.selveno.bdelements.entity;

import app.hash.HashUtil;

//创建一个授权工具
public class AliyunAuthUtil {

    private final String key;
    private long timestamp;
    public AliyunAuthUtil(String key) {
        this.key=key;
    }

    //获取这个鉴权key
    public String getAuth(String url) {
        //生成过期时间截(30min后)
        timestamp=(System.currentTimeMillis()/1000)+(30*60);
        String rand="0";
        String uid="0";
        //组装鉴权数据
        String checkString=url+"-"+timestamp+"-"+rand+"-"+uid+"-"+key;
        //计算摘要
        String md5=HashUtil.hash(checkString);
        //把最终的鉴权key拼装出来
        return timestamp+"-"+rand+"-"+uid+"-"+md5;
    }
}
