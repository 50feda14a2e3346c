/*
 * Holds a Boolean status, which stays null until it is set, so callers must check for null before
 * unboxing it. A nested Group holds a name and a created_at text.
 */
package cn.com.ralvenix.bean;

public class AssociationResponse {

	private Boolean status;

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public static class Group {

		private String name;
		private String created_at;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}
	}
}
