/*
 * Finds poker-style combinations in a hand held as a Vector of Card objects. It compares only
 * neighbouring cards, so the hand is expected in rank order. Each finder returns a flat Vector
 * whose cards come in fixed-size groups: single cards, runs of two, three or four equal ranks, or
 * five-card hands. The combined finders call the simpler ones, walk their results in steps of the
 * group size and join each group of one kind with each group of another.
 */
import java.util.Vector;

public class CardPatterns {

       // 返回单张
       static public Vector findIsolated(Vector hand) {
      // A card is isolated when neither neighbour shares its rank; the first and last cards have
      // only one neighbour, so they are tested outside the loop. Example with ranks 3,3,5,7,7:
      // only the 5 differs from both neighbours, giving [5].
      Vector result=new Vector();
      // A one-card hand is returned as it is; elementAt(0) needs the hand to hold at least one
      // card.
      if (hand.size() < 2) {
          result.addElement(hand.elementAt(0));
          return result;
      }

      if( ((Card) hand.elementAt(0) ).getRank() !=
          ((Card) hand.elementAt(1) ).getRank()) {
            result.addElement(hand.elementAt(0));
      }
      for( int i=1; i < hand.size() - 1; i++ ) {
          if( ((Card) hand.elementAt(i - 1) ).getRank() !=
              ((Card) hand.elementAt(i) ).getRank() &&
              ((Card) hand.elementAt(i) ).getRank() !=
              ((Card) hand.elementAt(i + 1) ).getRank() ) {
                result.addElement(hand.elementAt(i));
            }
        }
      if( ((Card) hand.elementAt(hand.size() - 2) ).getRank() !=
          ((Card) hand.elementAt(hand.size() - 1) ).getRank() ) {
            result.addElement(hand.elementAt(hand.size() - 1));
        }
       
      return result;
    }

    // 返回点数相同的对子
    static public Vector findPairs(Vector hand) {
      // Every adjacent equal pair is added, so the pairs can overlap: ranks 6,6,6 give the pair
      // 6,6 twice, which is four entries with the middle card repeated.
      Vector result=new Vector();
      if (hand.size() < 2) return result;
      for( int i=0; i < hand.size() - 1; i++ ) {
          if( ((Card) hand.elementAt(i) ).getRank() ==
              ((Card) hand.elementAt(i + 1) ).getRank() ) {
                result.addElement(hand.elementAt(i));
                result.addElement(hand.elementAt(i + 1));
              }
        }
      return result;
    }

    // 返回点数相同的三张
    static public Vector findTriples(Vector hand) {
        // Windows of three overlap in the same way: four equal ranks yield two triples, which is
        // six entries.
        Vector result=new Vector();
        if (hand.size() < 3) return result;

      for( int i=0; i < hand.size() - 2; i++ ) {
          if( ((Card) hand.elementAt(i) ).getRank() ==
              ((Card) hand.elementAt(i + 1) ).getRank() &&
              ((Card) hand.elementAt(i + 1) ).getRank() ==
              ((Card) hand.elementAt(i + 2) ).getRank() ) {
                result.addElement(hand.elementAt(i));
                result.addElement(hand.elementAt(i + 1));
                result.addElement(hand.elementAt(i + 2));
          }
        }
      return result;
    }

    // 返回点数相同的四张
    static public Vector findQuads(Vector hand) {
	  Vector result=new Vector();
   	  if (hand.size() < 4) return result;
      // The loop stops three short of the end so that index i + 3 stays inside the hand.
      for( int i=0; i < hand.size() - 3; i++ ) {
          if( ((Card) hand.elementAt(i) ).getRank() ==
              ((Card) hand.elementAt(i + 1) ).getRank() &&
              ((Card) hand.elementAt(i) ).getRank() ==
              ((Card) hand.elementAt(i + 2) ).getRank() &&
              ((Card) hand.elementAt(i) ).getRank() ==
              ((Card) hand.elementAt(i + 3) ).getRank() ) {
                result.addElement(hand.elementAt(i));
                result.addElement(hand.elementAt(i + 1));
                result.addElement(hand.elementAt(i + 2));
                result.addElement(hand.elementAt(i + 3));
          }
        }
      return result;
    }

    // 返回四带一
    static public Vector findQuadWithSingle(Vector hand) {
      // Each quad, read in steps of four, is joined to each isolated card in turn, five cards per
      // entry; four 9s and a lone 4 give 9,9,9,9,4.
      Vector result=new Vector();
      Vector quads=findQuads(hand);
      Vector isolated=findIsolated(hand);

      if (quads.size() > 0 && isolated.size() > 0) {
          for( int i=0; i < quads.size(); i+=4 ) {
              for( int j=0; j < isolated.size(); j++ ) {
                      result.addElement(quads.elementAt(i));
                      result.addElement(quads.elementAt(i + 1));
                      result.addElement(quads.elementAt(i + 2));
                      result.addElement(quads.elementAt(i + 3));
                      result.addElement(isolated.elementAt(j));
              }
          }
        }
      return result;
    }

    /*
	 该功能的描述：三带二
	*/

    // 返回三带一对
    static public Vector findTripleWithPair(Vector hand) {
      Vector result=new Vector();
      Vector triples=findTriples(hand);
      Vector pairs=findPairs(hand);
      if (triples.size() > 0 && pairs.size() > 0) {
          for( int i=0; i < triples.size(); i+=3 ) {
              for( int j=0; j < pairs.size(); j+=2 ) {
                  // The rank test drops pairs cut from the triple itself: for 5,5,5,8,8, findPairs
                  // yields 5-5, 5-5 and 8-8, and only 8-8 survives, giving the single entry
                  // 5,5,5,8,8.
                  if(((Card)triples.elementAt(i)).getRank()
                     !=((Card)pairs.elementAt(j)).getRank()) {
                      result.addElement(triples.elementAt(i));
                      result.addElement(triples.elementAt(i + 1));
                      result.addElement(triples.elementAt(i + 2));
                      result.addElement(pairs.elementAt(j));
                      result.addElement(pairs.elementAt(j + 1));
                    
                  }
              }
          }
        }
      return result;
    }

    /*
	 该功能的描述：单龙
	*/

   // 返回顺子
    static public Vector findStraights(Vector hand) {
      Vector result=new Vector();

      // Straights are sought only in five-card hands, so the outer loop runs once with the first
      // card as its base; ranks count up from that base, so the base must be the lowest card.
      if(hand.size()== 5) {
               Card []str =new Card[5];
               for(int i=0;i<hand.size()-4;i++){
                int a,b,c,d;
                a=b=c=d=0;
                str[0]=(Card)hand.elementAt(i);
                for(int j=i;j<hand.size()-1;j++){
                  // The flags d, c, b and a mark slots 1 to 4, filled by cards one to four ranks
                  // above the base; once all four are set, no more cards are taken. Example
                  // 4,5,6,7,8: the base 4 fills every slot, and the cards come back in rank order.
                  // Because getRank gives the ace 14, ten to ace with the ace last also counts.
                  if(a*b*c*d==0){
                     if(str[0].getRank()+1==((Card)hand.elementAt(j+1)).getRank()){
                       str[1]=(Card)hand.elementAt(j+1);d=1;
                     }else if(str[0].getRank()+2==((Card)hand.elementAt(j+1)).getRank()){
                       str[2]=(Card)hand.elementAt(j+1);c=1;
                     }else if(str[0].getRank()+3==((Card)hand.elementAt(j+1)).getRank()){
                       str[3]=(Card)hand.elementAt(j+1);b=1;    
                     }else if(str[0].getRank()+4==((Card)hand.elementAt(j+1)).getRank()){
                       str[4]=(Card)hand.elementAt(j+1);a=1;
                      }} 
                }
               // An empty slot means a gap or a repeated rank, and then nothing is returned: with
               // 3,3,4,5,6 the second 3 fills no slot, and no card fills slot 4.
               if(a*b*c*d!=0){
                 for(int k=0;k<5;k++){
                      result.addElement(str[k]);
                 }
               }
               }
         }
       return result;
    }

   // 返回同花
    static public Vector findFlushes(Vector hand) {
      Vector result=new Vector();

      // Cards after the base that share its suit fill slots 1 to 4 in hand order, so a result
      // needs all five cards in one suit and keeps the hand's order.
      if(hand.size()== 5) {
               Card []str =new Card[5];
               for(int i=0;i<hand.size()-4;i++){
                int a,b,c,d;
                a=b=c=d=0;
                str[0]=(Card)hand.elementAt(i);
                for(int j=i;j<hand.size()-1;j++){
                  if(str[0].getSuit()==((Card)hand.elementAt(j+1)).getSuit()){
                     if(d==0){
                       str[1]=(Card)hand.elementAt(j+1);d=1;
                     }else if(c==0){
                       str[2]=(Card)hand.elementAt(j+1);c=1;
                     }else if(b==0){
                       str[3]=(Card)hand.elementAt(j+1);b=1;    
                     }else if(a==0){
                       str[4]=(Card)hand.elementAt(j+1);a=1;
                      }
                 } 
                }
               if(a*b*c*d!=0){
                 for(int k=0;k<5;k++){
                      result.addElement(str[k]);
                 }
               }
               }
         }
       return result;
    }
    
    // 返回同花顺
    static public Vector findStraightFlushes(Vector hand) {
      Vector result=new Vector();
      Vector flushes=findFlushes(hand);
      Vector straights=findStraights(hand);

      if (flushes.size() > 0 && straights.size() > 0) {
          for( int i=0; i < straights.size(); i+=5 ) {
              for( int j=0; j < flushes.size(); j+=5 ) {
                  // A straight and a flush match only if they hold the same codes in the same
                  // positions. The match is then copied from the hand at the flush's offset, which
                  // for a five-card hand is the whole hand.
                  if (((Card)straights.elementAt(i)).getCode() ==
                      ((Card)flushes.elementAt(j)).getCode() &&
                      ((Card)straights.elementAt(i+1)).getCode() ==
                      ((Card)flushes.elementAt(j+1)).getCode() &&
                      ((Card)straights.elementAt(i+2)).getCode() ==
                      ((Card)flushes.elementAt(j+2)).getCode() &&
                      ((Card)straights.elementAt(i+3)).getCode() ==
                      ((Card)flushes.elementAt(j+3)).getCode()&&
                      ((Card)straights.elementAt(i+4)).getCode() ==
                      ((Card)flushes.elementAt(j+4)).getCode()) {
                      result.addElement(hand.elementAt(j));
                      result.addElement(hand.elementAt(j+1));
                      result.addElement(hand.elementAt(j+2));
                      result.addElement(hand.elementAt(j+3));
                      result.addElement(hand.elementAt(j+4));
                  }
              }
          }
        }
      return result;
    }

}
