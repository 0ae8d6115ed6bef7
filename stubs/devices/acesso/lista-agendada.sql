-- Envio agendado da lista de acesso para a catraca 3101 daqui a 2 minutos (lido no inicio do Inspetor).
INSERT INTO com_lista_agendada (id_lista_agendada, hr_envio, id_equipamento, fl_verifica_digital, tp_envio_email)
  SELECT nextval('com_lista_agendada_seq'), now() + interval '2 minutes',
    (SELECT id_equipamento FROM com_equipamento WHERE nm_equipamento = 'Catraca 3101'), 'N', 'N'
  WHERE NOT EXISTS (SELECT 1 FROM com_lista_agendada);
