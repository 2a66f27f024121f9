/*
 * Wraps one page of comments as a list of CommentData entries, each with a score, text, author
 * name and release time, all stored as strings.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 商品评论分页，解析自 comment/loadComment.htm。
 */
public class CommentListBean_ {

	private List<CommentData> commentDataList;

	public List<CommentData> getCommentDataList() {
		return commentDataList;
	}

	public void setCommentDataList(List<CommentData> commentDataList) {
		this.commentDataList = commentDataList;
	}

	/**
	 * 一条评论；point 为评分（数字字符串）
	 */
	public static class CommentData {

		/**
		 * point is a string, so showing it as a number means parsing it first, e.g. "4" to 4.
		 */
		private String point;
		private String content;
		private String memberName;
		/**
		 * The release time stays in the server's text form; nothing here parses it.
		 */
		private String releaseTime;

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getReleaseTime() {
			return releaseTime;
		}

		public void setReleaseTime(String releaseTime) {
			this.releaseTime = releaseTime;
		}
	}
}
