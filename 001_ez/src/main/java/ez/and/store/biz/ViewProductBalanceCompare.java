package ez.and.store.biz;

import ez.and.store.model.ViewProductBalance;

import java.util.Comparator;

public class ViewProductBalanceCompare implements Comparator<ViewProductBalance>{

	@Override
	public int compare(ViewProductBalance lhs, ViewProductBalance rhs) {
		int compareTo = 0;
		//lowercase
		try{
			String productNameAsciA = lhs.getProductNameAsci().toLowerCase();
			String productNameAsciB = rhs.getProductNameAsci().toLowerCase();
			compareTo = productNameAsciA.compareTo(productNameAsciB);
		}catch(Exception ex){
			
		}
		return compareTo;
	}
}
