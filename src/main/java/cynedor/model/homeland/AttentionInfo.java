/*
 * Serializable pairing of a followed home's HomeInfoVO with the time it was followed. The
 * three-argument constructor builds the HomeInfoVO from a HomeInfo and HomeStatus; equals and
 * hashCode both use the two fields, null-safely, so equal objects hash alike.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

public class AttentionInfo implements Serializable {

	private static final long serialVersionUID = -5202352744252069538L;

	public AttentionInfo() {

	}

	public AttentionInfo(Timestamp attentionTime, HomeInfo info,
			HomeStatus status) {
		this.info = new HomeInfoVO(info, status);
		this.attentionTime = attentionTime;
	}

	public HomeInfoVO getInfo() {
		return info;
	}

	public void setInfo(HomeInfoVO info) {
		this.info = info;
	}

	public Timestamp getAttentionTime() {
		return attentionTime;
	}

	public void setAttentionTime(Timestamp attentionTime) {
		this.attentionTime = attentionTime;
	}

	public HomeInfoVO info;

	public Timestamp attentionTime;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null: 31*1+0 = 31, then 31*31+0 = 961.
		result = prime * result
				+ ((attentionTime == null) ? 0 : attentionTime.hashCode());
		result = prime * result + ((info == null) ? 0 : info.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals an AttentionInfo.
		if (getClass() != obj.getClass())
			return false;
		AttentionInfo other = (AttentionInfo) obj;
		if (attentionTime == null) {
			if (other.attentionTime != null)
				return false;
		} else if (!attentionTime.equals(other.attentionTime))
			return false;
		if (info == null) {
			if (other.info != null)
				return false;
		} else if (!info.equals(other.info))
			return false;
		return true;
	}

}
