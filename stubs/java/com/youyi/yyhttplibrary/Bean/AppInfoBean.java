// Stand-in for the com.youyi.yyhttplibrary app-config bean (not served by any registry): written from this app's calls.
package com.youyi.yyhttplibrary.Bean;

/** The app's remote config as the service's JSON holds it; field names are the JSON keys. */
public class AppInfoBean {
    private int adtype;
    private String t_app_id, t_splash_id, t_reward_id01, t_reward_id02, t_reward_id03, t_reward_id04, t_reward_id05,
            g_app_id, g_splash_id, g_reward_id01, g_reward_id02, g_reward_id03, g_reward_id04, g_reward_id05,
            update_tag_hw, update_tag_mi, update_tag_vv, update_tag_op, update_tag_tt;

    public int getAdtype() { return adtype; }
    public String getT_app_id() { return t_app_id; }
    public String getT_splash_id() { return t_splash_id; }
    public String getT_reward_id01() { return t_reward_id01; }
    public String getT_reward_id02() { return t_reward_id02; }
    public String getT_reward_id03() { return t_reward_id03; }
    public String getT_reward_id04() { return t_reward_id04; }
    public String getT_reward_id05() { return t_reward_id05; }
    public String getG_app_id() { return g_app_id; }
    public String getG_splash_id() { return g_splash_id; }
    public String getG_reward_id01() { return g_reward_id01; }
    public String getG_reward_id02() { return g_reward_id02; }
    public String getG_reward_id03() { return g_reward_id03; }
    public String getG_reward_id04() { return g_reward_id04; }
    public String getG_reward_id05() { return g_reward_id05; }
    public String getUpdate_tag_hw() { return update_tag_hw; }
    public String getUpdate_tag_mi() { return update_tag_mi; }
    public String getUpdate_tag_vv() { return update_tag_vv; }
    public String getUpdate_tag_op() { return update_tag_op; }
    public String getUpdate_tag_tt() { return update_tag_tt; }
}
