/*
 * Declares an interface with no methods, so any class may implement it.
 */
package cn.eltelio.zqb.view;

public interface PayTypeCallback{
}
