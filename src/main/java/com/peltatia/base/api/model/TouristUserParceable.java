/*
 * Serializable record of a tourist account. It holds the uid, tokens, avatar paths, expiry times
 * and display flags in public fields. clone gives an independent copy and toString a readable
 * dump.
 */
package com.peltatia.base.api.model;

import java.io.Serializable;

public class TouristUserParceable implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after fields change; change it only to
	 * break compatibility on purpose.
	 */
	private static final long serialVersionUID = -7574168478161916834L;

	public String original_password;

	public long uid;

	public String access_token;

	public String avatar;

	public String s_avatar;

	public String refresh_token;

	public String activation;

	public String nickname;

	public long last_login_time;

	public long expire_in;

	public boolean is_fast_reg;

	public boolean is_login;

	public long long_expire_in;
	/**
	 * 是否需要显示欢迎信息的标识
	 */
	public int is_show_top_welcome = 0;
	/**
	 * 游客账号升为二元账号的标记
	 */
	public boolean is_tourist_second = false;

	public TouristUserParceable() {
		super();
	}

	@Override
	public TouristUserParceable clone() {
		// Builds a new object and copies each field by assignment, so no Cloneable check or
		// CloneNotSupportedException is involved; the string fields share the same immutable
		// values.
		TouristUserParceable user = new TouristUserParceable();
		user.uid = this.uid;
		user.nickname = this.nickname;
		user.original_password = this.original_password;
		user.access_token = this.access_token;
		user.avatar = this.avatar;
		user.s_avatar = this.s_avatar;
		user.refresh_token = this.refresh_token;
		user.activation = this.activation;
		user.last_login_time = this.last_login_time;
		user.expire_in = this.expire_in;
		user.is_fast_reg = this.is_fast_reg;
		user.is_login = this.is_login;
		user.long_expire_in = this.long_expire_in;
		user.is_show_top_welcome = this.is_show_top_welcome;
		user.is_tourist_second = this.is_tourist_second;
		return user;
	}

	@Override
	public String toString() {
		// long_expire_in and is_tourist_second are not printed; new fields have to be added here
		// by hand.
		return "TouristUserParceable [uid=" + uid + ", nickname=" + nickname + ", original_password=" + original_password + ", access_token=" + access_token
				+ ", avatar=" + avatar + ", s_avatar=" + s_avatar + ", refresh_token=" + refresh_token + ", activation=" + activation + ", last_login_time="
				+ last_login_time + ", expire_in=" + expire_in + ", is_fast_reg=" + is_fast_reg + ", is_login=" + is_login + ", is_show_top_welcome="
				+ is_show_top_welcome + "]";
	}

}
