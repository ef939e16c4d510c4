/*
 * Records a connexel's identity: its name, its two reaxel endpoints ordered by _x, and its
 * position in each endpoint's connexel list. Two records are equal when the names match by value,
 * the endpoints are the same objects and both positions agree.
 */
package IxmeRen;

public class signature_connexel {

    void set_connexel(Connexel co) {
        nom = co._nom;
        if (co.r0._x <= co.r1._x) {
            r0 = co.r0;
            r1 = co.r1;
        } else {
            r1 = co.r0;
            r0 = co.r1;
        }
        index_r0 = r0._lst_connexels.indexOf(co);
        index_r1 = r1._lst_connexels.indexOf(co);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof signature_connexel)) {
            return false;
        }

        signature_connexel sc = (signature_connexel) o;
        if (sc.nom.equals(nom) && sc.r0 == r0 && sc.r1 == r1 && sc.index_r0 == index_r0 && sc.index_r1 == index_r1) {
            return true;
        } else {
            return false;
        }
    }

    Reaxel r0;
    Reaxel r1;
    String nom;
    int index_r0;
    int index_r1;

}
