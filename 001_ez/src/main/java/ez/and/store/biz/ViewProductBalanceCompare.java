/*
 * Orders product balances by ASCII product name, ignoring case, with missing names first.
 */
package ez.and.store.biz;

import ez.and.store.model.ViewProductBalance;

import java.util.Comparator;

public class ViewProductBalanceCompare implements Comparator<ViewProductBalance>{

	@Override
	public int compare(ViewProductBalance lhs, ViewProductBalance rhs) {
		int compareTo = 0;
		//lowercase
		try{
			String productNameAsciA = lhs.getProductNameAsci();
			String productNameAsciB = rhs.getProductNameAsci();
			if(productNameAsciA == null || productNameAsciB == null){
				// Null names sort first and two nulls are equal: null against "a" gives -1.
				return productNameAsciA == null ? (productNameAsciB == null ? 0 : -1) : 1;
			}
			// If either balance object itself is null, the exception is caught and the pair counts
			// as equal.
			compareTo = productNameAsciA.toLowerCase().compareTo(productNameAsciB.toLowerCase());
		}catch(Exception ex){
			
		}
		return compareTo;
	}
}
