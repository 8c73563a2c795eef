/*
 * Holds a third-party platform check reply: a numeric code, a message, a login token and a user
 * profile in Data. It does not extend Result, so the accessors' state screening never applies to
 * it, and callers must read Code themselves. The profile carries a Token of its own alongside the
 * outer one.
 */
package com.dalteria.android.net.data;

public class CheckThreePlatResult {

	//成功与否 0成功，非0其它
	private int Code;
	//描述
	private String Message;
	//数据
	private Data Data;
	//登录令牌
	private String Token;

	/**
	 * Data is an inner class, not static, so by Java rules each instance needs an enclosing
	 * CheckThreePlatResult to be created.
	 */
	public class Data{
		private int ID;
		private String User_Name;
		private String Phone;
		private boolean Sex;
		private int NewsPaperGroupIdx;
		private String ImageUrl;
		private String User_RealName;
		private String InviteCode;
		/**
		 * This Token is separate from the outer Token field; setting one does not change the
		 * other.
		 */
		private String Token;
		private int IsTemp;//是否需要完成信息
		/**
		 * The three bind flags are ints, not booleans, and nothing here limits them to 0 or 1.
		 */
		private int IsBindQQ;//是否绑定qq
		private int IsBindWeChat;//是否绑定微信
		private int IsBindWeiBo;//是否绑定微博
		private String Job;//职业
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getUser_Name() {
			return User_Name;
		}
		public void setUser_Name(String user_Name) {
			User_Name = user_Name;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public boolean isSex() {
			return Sex;
		}
		public void setSex(boolean sex) {
			Sex = sex;
		}
		public int getNewsPaperGroupIdx() {
			return NewsPaperGroupIdx;
		}
		public void setNewsPaperGroupIdx(int newsPaperGroupIdx) {
			NewsPaperGroupIdx = newsPaperGroupIdx;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}
		public String getUser_RealName() {
			return User_RealName;
		}
		public void setUser_RealName(String user_RealName) {
			User_RealName = user_RealName;
		}
		public String getInviteCode() {
			return InviteCode;
		}
		public void setInviteCode(String inviteCode) {
			InviteCode = inviteCode;
		}
		public String getToken() {
			return Token;
		}
		public void setToken(String token) {
			Token = token;
		}
		public int getIsTemp() {
			return IsTemp;
		}
		public void setIsTemp(int isTemp) {
			IsTemp = isTemp;
		}
		public int getIsBindQQ() {
			return IsBindQQ;
		}
		public void setIsBindQQ(int isBindQQ) {
			IsBindQQ = isBindQQ;
		}
		public int getIsBindWeChat() {
			return IsBindWeChat;
		}
		public void setIsBindWeChat(int isBindWeChat) {
			IsBindWeChat = isBindWeChat;
		}
		public int getIsBindWeiBo() {
			return IsBindWeiBo;
		}
		public void setIsBindWeiBo(int isBindWeiBo) {
			IsBindWeiBo = isBindWeiBo;
		}
		public String getJob() {
			return Job;
		}
		public void setJob(String job) {
			Job = job;
		}
		
	}
	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}
	
}
