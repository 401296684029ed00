package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parser all questions xml document
 *
 */
public final class QuestionParser {

    // Xml parser
    private XmlParser xmlParser;

    // The root XmLNode
    private XmlElement rootDocument;

    /**
     * Create QuestionParser instance
     *
     */
    public QuestionParser() {
        // Constructors
        xmlParser = new XmlParser();
        // This placeholder is replaced at once by the parse result.
        rootDocument = new XmlElement();

        // Parse document
        rootDocument = xmlParser.parse(Resources.DATA);
    }

    /**
     * Get question data child nodes based on question ID
     *
     * @param questionId question ID
     * @return the question node
     */
    public final Vector getQuestionNodes(int questionId) {
        XmlElement questionNode;

        // Child nodes of the question
        Vector childNodes = new Vector();

        // get question with ID = questionId
        Enumeration questionList = rootDocument.elements();
        while (questionList.hasMoreElements()) {
            questionNode = ((XmlElement) questionList.nextElement());
            if (questionNode.getAttribute("id").equals(Integer.toString(questionId))) {
                // Keep its child nodes
                childNodes = questionNode.getChildren();
            }
        }
        return childNodes;
    }

    /**
     * Fills the form item by element name. Unknown names are ignored, and a repeated name
     * overwrites the earlier value.
     */
    public static void fillQuestionData(FormItem question, Vector childNodes) {
        XmlElement childNode;
        String nodeName;
        Vector questionChildren;
        // One Vector is shared by all Answer elements. Texts from several Answer nodes therefore
        // accumulate, and setChildren receives the same Vector each time.
        Vector answerItem = new Vector();
        String answerText;
        final int n = childNodes.size();
        for (int i = 0; i < n; i++) {
            childNode = (XmlElement) childNodes.elementAt(i);
            nodeName = childNode.getName();

            // Get question result
            if (nodeName.equals("QuestionResult")) {
                question.setName(childNode.getText());
            }

            // Text result
            if (nodeName.equals("ResultText")) {
                question.setResultText(childNode.getText());
            }

            // Text suggest
            if (nodeName.equals("Suggest")) {
                question.setSuggestion(childNode.getText());
            }

            // Result sign
            if (nodeName.equals("ResultSign")) {
                question.setResultSign(childNode.getText());
            }

            // Mean
            if (nodeName.equals("mean")) {
                question.setMeaning(childNode.getText());
            }

            // Answer node
            if (nodeName.equals("Answer")) {
                questionChildren = childNode.getChildren();
                final int numQuestions = questionChildren.size();
                for (int j = 0; j < numQuestions; j++) {
                    // childNode is reused here. This is harmless because the outer loop reassigns
                    // it at the start of each pass.
                    childNode = (XmlElement) questionChildren.elementAt(j);
                    nodeName = childNode.getName();

                    // Answer text
                    if (nodeName.equals("answertext")) {
                        answerText = childNode.getText();
                        answerItem.addElement(answerText);
                    }
                }

                // Add to question children 
                question.setChildren(answerItem);
            }
        }
    }
}
