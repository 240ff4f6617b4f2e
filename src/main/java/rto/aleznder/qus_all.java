package rto.aleznder;

/**
 * One row of the question bank: the question text, its three options and the answer, which is
 * the text of one of the options.
 */
public class qus_all {

	public String qus_list;
	public String option1;
	public String option2;
	public String option3;
	public String ans;

}
