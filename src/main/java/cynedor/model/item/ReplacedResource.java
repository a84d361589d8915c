/*
 * Collects what a change adds or removes: body parts, effects, adornments, dresses, rings and skin
 * removal, plus an item id and actor name. Every list is created empty by the constructor. If
 * bodyPartList is filled only through AddBodyPart, it holds at most one part per type. IsAddItems
 * and IsRemoveItems report whether anything is queued.
 */
package cynedor.model.item;

import java.util.ArrayList;
import java.util.List;

public class ReplacedResource {
	public List<BodyPart> bodyPartList;

	public List<BodyPart> bodyPartsToRemove;

	public List<Effect> removedEffectList;

	public List<Effect> addedEffectList;

	public List<Adornment> removedAdornmentList;

	public List<Adornment> addedAdornmentList;

	public List<Dress> addedDressList;

	public List<Dress> removedDressList;

	public List<Ring> addedRingList;

	public List<Ring> removedRingList;

	public boolean IsSkinRemoved = false;

	public long equipItemID = 0;

	public String actorName = "";

	public ReplacedResource() {
		bodyPartList = new ArrayList<BodyPart>();
		bodyPartsToRemove = new ArrayList<BodyPart>();
		removedEffectList = new ArrayList<Effect>();
		addedEffectList = new ArrayList<Effect>();
		removedAdornmentList = new ArrayList<Adornment>();
		addedAdornmentList = new ArrayList<Adornment>();
		addedDressList = new ArrayList<Dress>();
		removedDressList = new ArrayList<Dress>();
		addedRingList = new ArrayList<Ring>();
		removedRingList = new ArrayList<Ring>();
	}

	public void CalRemoveBodyPart() {
	}

	public void AddAllBodyPart(List<BodyPart> listBpts) {
		for (BodyPart bpt : listBpts) {
			AddBodyPart(bpt);
		}
	}

	/**
	 * Makes one scan. Any entry with the same src makes the call a no-op, even after a same-type
	 * match. Otherwise the last same-type entry is dropped and bpt is appended, so adding type 3
	 * "b" over type 3 "a" leaves only "b".
	 */
	public void AddBodyPart(BodyPart bpt) {
		BodyPart needRemoved = null;
		for (BodyPart inner : bodyPartList) {
			if (inner.src.equals(bpt.src))
				return;
			if (inner.type == bpt.type)
				needRemoved = inner;
		}
		if (needRemoved != null)
			bodyPartList.remove(needRemoved);
		bodyPartList.add(bpt);
	}

	public boolean IsAddItems() {
		return addedDressList.size() > 0 || addedAdornmentList.size() > 0
				|| addedRingList.size() > 0;
	}

	/**
	 * True when bodyPartList or any removed dress, adornment or ring list is non-empty, or when
	 * IsSkinRemoved is set. bodyPartsToRemove and the effect lists are not consulted.
	 */
	public boolean IsRemoveItems() {
		return (bodyPartList.size() > 0) || (removedDressList.size() > 0)
				|| (removedAdornmentList.size() > 0)
				|| (removedRingList.size() > 0) || IsSkinRemoved;
	}
}
